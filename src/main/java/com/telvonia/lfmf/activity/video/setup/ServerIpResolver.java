package com.telvonia.lfmf.activity.video.setup;

import android.util.Log;

import com.telvonia.lfmf.camera.HkConstant;
import com.telvonia.lfmf.task.core.BaseInitTask;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析 HkConstant 中的服务器域名，缓存对应的 IP 地址
 */
public class ServerIpResolver extends BaseInitTask {

    /**
     * Shared static list that is never cleared, so running init again only appends addresses that
     * are not already present.
     */
    public static List<String> resolvedHosts = new ArrayList<>();

    /**
     * Host look-ups use the network, so this task runs off the main thread.
     */
    @Override
    public boolean isMainThread() {
        return false;
    }

    @Override
    public void init() {
                // Resolves each host in HkConstant.HOSTS in order; the list keeps only distinct
                // addresses, and a second resolution of the same address adds nothing.
                for (int i = 0; i < HkConstant.HOSTS.length; i++) {
                    String s = HkConstant.HOSTS[i];
                    Log.e("fsh_11",s);

                    String hostname = "";
                    try {
                        InetAddress address = InetAddress.getByName(s);
                        hostname = address.getHostAddress();
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                    // When resolution fails, hostname stays as "" and is still added once, so the
                    // list can contain that empty entry.
                    if (!resolvedHosts.contains(hostname)){
                        resolvedHosts.add(hostname);
                    }
                }
            }
        }
