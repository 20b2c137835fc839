/*
 * Base activity that inflates a shared layout on creation and sets up log4j file logging and
 * analytics. It then reports each resume and pause to AnalyticsHelper under the concrete
 * subclass's simple name. Subclasses that call super.onCreate get this setup before their own code
 * runs.
 */
package com.telvonia.lfmf.base;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.analytics.AnalyticsHelper;

import java.io.File;

import org.apache.log4j.Level;

import de.mindpipe.android.logging.log4j.LogConfigurator;

public class MyBaseActivity extends AppCompatActivity {

    /**
     * Holds the runtime subclass's simple name, e.g. a subclass LoginActivity gives
     * "LoginActivity". It stays empty until onCreate runs.
     */
    public String pageName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_base);

        //log4j初始化
        initLog4j();
        //统计埋点
        AnalyticsHelper.initAnalytics(this);

        pageName = getClass().getSimpleName();
    }

    private void initLog4j() {
        LogConfigurator logConfigurator = new LogConfigurator();
        // Logs go to lfmf_log/lfmf_log.txt under the external storage root.
        logConfigurator.setFileName(Environment.getExternalStorageDirectory() + File.separator + "lfmf_log"
                + File.separator + "lfmf_log" + ".txt");
        logConfigurator.setRootLevel(Level.DEBUG);
        logConfigurator.setLevel("org.apache", Level.ERROR);
        logConfigurator.setFilePattern("%d\t%p/%c:\t%m%n");
        // 2 * 1024 * 1024 = 2,097,152 bytes, so 2 MB per log file.
        logConfigurator.setMaxFileSize(2 * 1024 * 1024);
        logConfigurator.setImmediateFlush(true);
        // Any Exception from configure is caught and dropped, so a failed logging setup does not
        // stop the activity from starting.
        try {
            logConfigurator.configure();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed here so resume and pause events carry the class name even if a subclass
        // overwrote the public field.
        pageName = getClass().getSimpleName();
        AnalyticsHelper.resumePage(this, pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageName = getClass().getSimpleName();
        AnalyticsHelper.pausePage(this, pageName);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
