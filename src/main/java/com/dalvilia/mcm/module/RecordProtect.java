/*
 * Module of type 15 that detects screen-recording apps. A RecorderProcessWatcher thread compares
 * running processes against the package list built here. running and watcherThread are volatile
 * because the lifecycle methods write them on the caller's thread while the watcher reads them on
 * every pass. start2 and resume start a watcher unless one is marked running; pause clears both
 * fields, stop clears only running, and either makes the current watcher exit at its next pass.
 */
package com.dalvilia.mcm.module;

import android.content.Context;
import com.dalvilia.mcm.data.ProcessEntry;
import util.Logger;

import java.util.ArrayList;

public class RecordProtect extends ProtectModule {
    /**
     * True from startWatcher until pause or stop; it also stops startWatcher from launching a
     * second thread while set.
     */
    volatile boolean running = false;
    /**
     * Names the one current watcher; a watcher that finds another thread here exits.
     */
    volatile Thread watcherThread = null;

    /**
     * Raw list of ProcessEntry read by the watcher on every pass, so it must be complete before
     * the first start, which the constructor ensures.
     */
    ArrayList recorderPackages;

    @Override
    protected void pause() {
        super.pause();
        // The thread is not joined. The old watcher exits at its next pass, since it is no longer
        // watcherThread, even when a resume has set running again by then.
        this.running = false;
        this.watcherThread = null;
    }

    @Override
    protected void resume() {
        // Sets enabled before the new watcher starts, so its first report is not dropped.
        super.resume();
        startWatcher();
    }

    @Override
    protected void start2() {
        super.start2();
        Logger.info("<< START RecordProtect >>");
        startWatcher();
    }

    @Override
    protected void stop() {
        Logger.info("<< STOP RecordProtect >>");
        // enabled is cleared before running, so a change found on the watcher's last pass is
        // dropped by notifyListener.
        super.stop();
        // watcherThread is kept. If start2 follows before the old watcher wakes, running is true
        // again but watcherThread names the new thread, so the old one still exits.
        this.running = false;
    }

    /**
     * Returns 0 on both paths; a second call while running is a no-op.
     */
    protected int startWatcher() {
        if (this.running) {
            return 0;
        }
        this.running = true;
        // Assigned before start, so the new thread's first check already sees itself as the
        // current watcher.
        this.watcherThread = new Thread(new RecorderProcessWatcher(this));
        this.watcherThread.start();
        return 0;
    }

    protected RecordProtect(Context context, ModuleHost host, StateListener listener, boolean verbose) {
        super(15, context, host, listener, verbose);

        // Entries are compared case-insensitively and whole with the part of each process name
        // before any colon. For example, a process "com.rec.screen:remote" matches
        // "com.rec.screen", but there is no prefix matching, so related packages each need their
        // own entry.
        recorderPackages = new ArrayList();
        recorderPackages.add(new ProcessEntry("com.rsupport.mvagent"));
        recorderPackages.add(new ProcessEntry("com.rsupport.mobizen.sec"));
        recorderPackages.add(new ProcessEntry("com.rsupport.mobizen.lg"));
        recorderPackages.add(new ProcessEntry("com.paintingstudio.screenrecorder.recording.go"));
        recorderPackages.add(new ProcessEntry("com.devalpha.screenrecorder"));
        recorderPackages.add(new ProcessEntry("com.rec.screen"));
        recorderPackages.add(new ProcessEntry("com.mctech.apps.screenrecorder"));
        recorderPackages.add(new ProcessEntry("com.aes.screenrecorder"));
        recorderPackages.add(new ProcessEntry("com.mobzapp.recme.free"));
        recorderPackages.add(new ProcessEntry("com.irisstudio.screenrecorder"));
        recorderPackages.add(new ProcessEntry("com.nll.screenrecorder"));
        // Listed apart from "com.nll.screenrecorder" because a longer name does not match the
        // shorter entry.
        recorderPackages.add(new ProcessEntry("com.nll.screenrecorder.license"));
        recorderPackages.add(new ProcessEntry("com.rivulus.screenrecording"));
        recorderPackages.add(new ProcessEntry("com.hidden.functions"));
        // Like the entry above, a suffixed name needs its own line because matching is exact.
        recorderPackages.add(new ProcessEntry("com.hidden.functionspro"));
        recorderPackages.add(new ProcessEntry("com.fantasticdroid.videoscreenrecorder"));
        recorderPackages.add(new ProcessEntry("us.screen.recorder"));
        recorderPackages.add(new ProcessEntry("info.candytoyp.candyst"));
        recorderPackages.add(new ProcessEntry("com.hecorat.screenrecorder.free"));
        recorderPackages.add(new ProcessEntry("info.cassisbbt.snrec.screen"));
        recorderPackages.add(new ProcessEntry("com.tistory.devhotel.knoti"));
        recorderPackages.add(new ProcessEntry("com.keerby.screencastpro"));
        recorderPackages.add(new ProcessEntry("com.keerby.screenrecorder"));
        recorderPackages.add(new ProcessEntry("com.kitasoft.screenrec"));
        recorderPackages.add(new ProcessEntry("com.simple.apps.recorder.screen"));
        recorderPackages.add(new ProcessEntry("com.megafonapps.secretvideorecorder"));
        recorderPackages.add(new ProcessEntry("com.blogspot.byterevapps.lollipopscreenrecorder"));
        recorderPackages.add(new ProcessEntry("com.Blackmarlin.ScreenRecorder"));
        recorderPackages.add(new ProcessEntry("com.cum.mediacapture"));
        recorderPackages.add(new ProcessEntry("com.kts.screenrecorder"));
        recorderPackages.add(new ProcessEntry("com.duapps.recorder"));
        recorderPackages.add(new ProcessEntry("com.devbravo.telecineClone"));
        recorderPackages.add(new ProcessEntry("com.ClickArt.ScreenRecorder"));
        recorderPackages.add(new ProcessEntry("com.VideoAppStore.BackgroundScreenRecorder"));
        recorderPackages.add(new ProcessEntry("com.emotionwave.viscoop"));
        recorderPackages.add(new ProcessEntry("screen.umttt.com.screenshot"));
        recorderPackages.add(new ProcessEntry("com.zaply.screenrecorder.easy"));
        recorderPackages.add(new ProcessEntry("com.yaferrang.display.recorder"));
        recorderPackages.add(new ProcessEntry("com.kiket.scr.screenrecorder"));
        recorderPackages.add(new ProcessEntry("us.capturevideo.screenrecorder"));
        recorderPackages.add(new ProcessEntry("com.lipocodes.screenvideocapturer"));
        recorderPackages.add(new ProcessEntry("com.hecorat.azplugin"));
        recorderPackages.add(new ProcessEntry("com.SELFIEU.ScreenRecorderVideoForMobile"));
        recorderPackages.add(new ProcessEntry("com.sg0101.app.onetouchscreenrecording"));
        recorderPackages.add(new ProcessEntry("com.vdg.hdscreenrecorder"));
        recorderPackages.add(new ProcessEntry("com.getswizzle.angle"));
        recorderPackages.add(new ProcessEntry("com.zee.techno.apps.screen.recorder.audio.video.no.root"));
        recorderPackages.add(new ProcessEntry("com.vnnewsolutions.screenrecorder"));
        recorderPackages.add(new ProcessEntry("com.sgrsoft.streetgamer"));
        // Both the "pro" and the base package are listed, because neither name matches the other.
        recorderPackages.add(new ProcessEntry("info.dodata.screenrecorder.pro"));
        recorderPackages.add(new ProcessEntry("info.dodata.screenrecorder"));
        recorderPackages.add(new ProcessEntry("rec.screen.recorder.pro.noRoot"));
        recorderPackages.add(new ProcessEntry("com.niceshotapps"));
        recorderPackages.add(new ProcessEntry("us.games.screenrecorder"));
        recorderPackages.add(new ProcessEntry("com.house.apps.screenrecorder"));
        recorderPackages.add(new ProcessEntry("com.ahranta.android.scrd.m"));
        recorderPackages.add(new ProcessEntry("org.appzy.tube"));
        recorderPackages.add(new ProcessEntry("com.altamirasoft.oneshot_android"));
        recorderPackages.add(new ProcessEntry("com.zapporoo.playbackpro"));
        recorderPackages.add(new ProcessEntry("com.seeke.screenrecorder"));
        recorderPackages.add(new ProcessEntry("com.iscreenrecorder.pro"));
        recorderPackages.add(new ProcessEntry("com.screenrecnorootpro"));
        recorderPackages.add(new ProcessEntry("com.mvtrail.screencatcher.pro"));
        recorderPackages.add(new ProcessEntry("uk.org.invisibility.recordable"));
        recorderPackages.add(new ProcessEntry("com.ms.screencast"));
        recorderPackages.add(new ProcessEntry("com.makeez.oneshot"));
        recorderPackages.add(new ProcessEntry("com.aoneapps.onscreen.trial"));
        recorderPackages.add(new ProcessEntry("com.funrary.screenrecorderadfree"));
        recorderPackages.add(new ProcessEntry("com.devcharlie.screenrecordpro"));
        recorderPackages.add(new ProcessEntry("com.ximisoft.screenrecorderpro"));
        recorderPackages.add(new ProcessEntry("com.wavelabmobile.screenrec"));
        recorderPackages.add(new ProcessEntry("com.screenrecorderzenith"));
        recorderPackages.add(new ProcessEntry("com.locolobster.scrrecpro.scr"));
        recorderPackages.add(new ProcessEntry("screenrecorderpro.kc.creations"));
        recorderPackages.add(new ProcessEntry("screenrecorderpro.pwdesign.mdo"));
        recorderPackages.add(new ProcessEntry("devfoxtrot.application.mainApp.simplescreencast"));
        recorderPackages.add(new ProcessEntry("com.devgolf.screencapturepro"));
        recorderPackages.add(new ProcessEntry("org.devecho.screenrecorder"));
        recorderPackages.add(new ProcessEntry("com.blk.screenrecorder.pro"));
        recorderPackages.add(new ProcessEntry("com.smart.screen.caster.pro"));
        recorderPackages.add(new ProcessEntry("com.whatitisapps.screenrecorderpro"));
        recorderPackages.add(new ProcessEntry("com.rsupport.gameduck"));
        recorderPackages.add(new ProcessEntry("com.tianxingjian.screenshot"));
        recorderPackages.add(new ProcessEntry("com.nexstreaming.app.kinemasterfree"));
        recorderPackages.add(new ProcessEntry("com.simple.apps.blackbox"));
        recorderPackages.add(new ProcessEntry("com.mdroidapps.soundrecorder"));
        recorderPackages.add(new ProcessEntry("com.xvideostudio.videoeditor"));
        recorderPackages.add(new ProcessEntry("com.devdelta.dictaphone"));
        recorderPackages.add(new ProcessEntry("kr.co.mediaweb.gametube.master"));
        recorderPackages.add(new ProcessEntry("com.camera.secretvideorecorder"));
        recorderPackages.add(new ProcessEntry("com.dena.mirrativ"));
        recorderPackages.add(new ProcessEntry("com.quvideo.xiaoying"));
        recorderPackages.add(new ProcessEntry("com.ezscreenrecorder"));
        recorderPackages.add(new ProcessEntry("com.spectrl.rec"));
    }
}
