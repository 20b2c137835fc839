package com.telvonia.lfmf.jobs.grant;

import android.app.Dialog;

import com.telvonia.lfmf.testing.TestServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.LfmfServer;

/**
 * Arranges the stand-in server for the grant and family tests: users of their own (mobiles the
 * server has not seen) and locks bound to them, so tests of other parts in the same JVM change
 * nothing here; and reads what the app shows in toasts and dialogs.
 */
final class Grants {

    /**
     * Starts from the clock, not 0, so ids and mobiles differ from those an earlier run may have
     * left on the same server in this JVM.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 100000));

    private Grants() {
    }

    static LfmfServer server() {
        return TestServer.get();
    }

    /** A registered user; the SMS login of AppRun.logIn finds it. */
    static LfmfServer.User user(String nickname) {
        LfmfServer server = server();
        int n = SEQ.incrementAndGet();
        LfmfServer.User u = new LfmfServer.User();
        u.userId = "UGR" + n;
        // "1374" plus seven digits gives an 11-digit mobile; n = 42 gives 13740000042.
        u.mobile = String.format("1374%07d", n);
        u.nickname = nickname;
        u.photo = "avatar/demo.png";
        u.password = "pw-gr-" + n;
        u.groupId = "G" + u.userId;
        u.createDate = System.currentTimeMillis();
        // The server's maps are shared with its own thread, so every write here holds the server's
        // lock.
        synchronized (server) {
            server.users.put(u.userId, u);
        }
        return u;
    }

    /** A mobile no user has. */
    static String freshMobile() {
        // The 1385 prefix differs from user() mobiles (1374), so a fresh mobile never belongs to a
        // user.
        return String.format("1385%07d", SEQ.incrementAndGet());
    }

    /** A lock bound to the owner as its admin. */
    static LfmfServer.Device lock(LfmfServer.User owner, String alias) {
        LfmfServer server = server();
        int n = SEQ.incrementAndGet();
        LfmfServer.Device d = new LfmfServer.Device();
        d.mId = "MGR" + n;
        // n = 7 gives 87000007. A number above 999999 would add digits.
        d.deviceNumber = String.format("87%06d", n);
        d.deviceAlias = alias;
        d.sensorCode = "CAM" + d.deviceNumber;
        d.cameraPassword = "cam" + n;
        d.batteryLevel = 80;
        d.wifiInitStatus = 1;
        d.masterUserId = owner.userId;
        d.estateId = "E101";
        d.bindDate = System.currentTimeMillis();
        synchronized (server) {
            server.devices.put(d.mId, d);
        }
        return d;
    }

    static LfmfServer.Family family(LfmfServer.Device d, String mobile) {
        LfmfServer.Family f = new LfmfServer.Family();
        f.familyId = "FGR" + SEQ.incrementAndGet();
        f.mobile = mobile;
        f.createDate = System.currentTimeMillis();
        synchronized (server()) {
            // A device's family list is guarded by the server's lock, not the device's.
            d.family.add(f);
        }
        return f;
    }

    /** A grant as the server keeps it; kind 1 one-time, 2 weekly. */
    static LfmfServer.Grant grant(LfmfServer.Device d, LfmfServer.User by, int kind, String mobile, String times,
            String weekDay, String remark) {
        LfmfServer.Grant g = new LfmfServer.Grant();
        // Kind 1 gets the O prefix and repeatType 0; every other kind gets R and 1.
        g.id = (kind == 1 ? "OGR" : "RGR") + SEQ.incrementAndGet();
        g.kind = kind;
        g.mId = d.mId;
        g.mobile = mobile;
        g.permId = "P-" + d.mId + "-" + mobile;
        g.times = times;
        g.weekDay = weekDay;
        g.remark = remark;
        g.repeatType = kind == 1 ? 0 : 1;
        g.authorizerUserId = by.userId;
        g.createDate = g.modifyDate = System.currentTimeMillis();
        // 30 days is 2,592,000,000 ms, which exceeds int range; the 30L keeps the product in long.
        g.stopTime = g.createDate + 30L * 24 * 3600 * 1000;
        synchronized (server()) {
            server().grants.add(g);
        }
        return g;
    }

    /** The live grants the server holds for a lock. */
    static List<LfmfServer.Grant> grants(LfmfServer.Device d) {
        List<LfmfServer.Grant> l = new ArrayList<>();
        synchronized (server()) {
            for (LfmfServer.Grant g : server().grants) {
                // Deleted grants stay in the server's list and are skipped here.
                if (!g.deleted && g.mId.equals(d.mId)) {
                    l.add(g);
                }
            }
        }
        return l;
    }

    /**
     * A copy in the device's insertion order. Tests compare it with lists, so the order matters.
     */
    static List<String> familyMobiles(LfmfServer.Device d) {
        List<String> l = new ArrayList<>();
        synchronized (server()) {
            for (LfmfServer.Family f : d.family) {
                l.add(f.mobile);
            }
        }
        return l;
    }

    static void clearToasts() {
        ShadowToast.reset();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The latest dialog, if it is showing. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog counts as none, so clickInDialog fails instead of clicking a
        // closed dialog.
        return d != null && d.isShowing() ? d : null;
    }

    /** Clicks a view inside the showing dialog. */
    static void clickInDialog(int id) {
        Dialog d = dialog();
        if (d == null) {
            throw new AssertionError("no dialog is showing");
        }
        d.findViewById(id).performClick();
    }
}
