package com.telvonia.lfmf.jobs.device;

import com.telvonia.lfmf.testing.TestServer;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.LfmfServer;

/**
 * Arranges the stand-in server for the device tests: a user of their own (a mobile the server has
 * not seen) with the locks, photos, unlock records and grants a test starts from, so that tests of
 * other parts working on the seeded lock in the same JVM change nothing here.
 */
final class Locks {

    /**
     * Starts below 100000 at a point that differs between runs, so ids and mobiles do not clash
     * with those already on the shared server. For example, n = 4217 gives mobile 13710004217 and
     * id UDEV4217.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 100000));
    private static final LfmfServer SERVER = TestServer.get();

    private Locks() {
    }

    /** A registered user; AppRun.logIn finds it by its mobile. */
    static LfmfServer.User newUser() {
        int n = SEQ.incrementAndGet();
        LfmfServer.User u = new LfmfServer.User();
        u.userId = "UDEV" + n;
        u.mobile = String.format("1371%07d", n);
        u.nickname = "Tester" + n;
        u.photo = "avatar/demo.png";
        u.password = "pw-dev-" + n;
        u.groupId = "G" + u.userId;
        // Every change to the server's collections here locks the server object, as the tests' own
        // reads do.
        synchronized (SERVER) {
            SERVER.users.put(u.userId, u);
        }
        return u;
    }

    /** A lock the user bound earlier, as its admin, with a person photo from today 08:15 and a doorbell photo from yesterday. */
    static LfmfServer.Device lock(LfmfServer.User owner, String alias, int battery) {
        int n = SEQ.incrementAndGet();
        LfmfServer.Device d = new LfmfServer.Device();
        d.mId = "MDEV" + n;
        // Two fixed digits and n padded to six: n = 4218 gives 88004218. Past 999999 the number
        // grows longer.
        d.deviceNumber = String.format("88%06d", n);
        d.deviceAlias = alias;
        d.sensorCode = "CAM" + d.deviceNumber;
        d.cameraPassword = "cam" + n;
        d.batteryLevel = battery;
        d.wifiInitStatus = 1;
        d.masterUserId = owner.userId;
        d.estateId = "E101";
        d.estateName = "Lakeside Garden";
        d.houseNumber = "2-1201";
        // The two photos described above: a person photo today at 08:15 and a doorbell photo
        // yesterday at 19:05.
        monitor(d, 0, "08:15", "1");
        monitor(d, 1, "19:05", "3");
        synchronized (SERVER) {
            SERVER.devices.put(d.mId, d);
        }
        return d;
    }

    /**
     * The member is known to the lock only by mobile, through a family entry.
     */
    static void family(LfmfServer.Device d, LfmfServer.User member) {
        LfmfServer.Family f = new LfmfServer.Family();
        f.familyId = "FDEV" + SEQ.incrementAndGet();
        f.mobile = member.mobile;
        synchronized (SERVER) {
            d.family.add(f);
        }
    }

    /**
     * The time must be "HH:mm" with two-digit fields at offsets 0 and 3. at(1, "19:05") is
     * yesterday at 19:05:00.000; seconds and milliseconds are zeroed.
     */
    static long at(int daysAgo, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(time.substring(3, 5)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A detection photo the lock's camera took (type 1 person, 2 unlock, 3 doorbell). */
    static LfmfServer.Monitor monitor(LfmfServer.Device d, int daysAgo, String time, String type) {
        LfmfServer.Monitor m = new LfmfServer.Monitor();
        m.photoId = "PHDEV" + SEQ.incrementAndGet();
        m.time = at(daysAgo, time);
        m.monitorType = type;
        m.monitorPhoto = "monitor/" + d.deviceNumber + "-" + m.photoId + ".jpg";
        synchronized (SERVER) {
            d.monitor.add(m);
        }
        return m;
    }

    /** The lock opened for the user through the app, minutesAgo minutes ago, but not before today's 00:00, so that it counts as today's. */
    static void opened(LfmfServer.Device d, LfmfServer.User by, int minutesAgo) {
        LfmfServer.OpenLog o = new LfmfServer.OpenLog();
        o.logId = "LDEV" + SEQ.incrementAndGet();
        o.mId = d.mId;
        o.userId = by.userId;
        o.mobile = by.mobile;
        // The long multiplier keeps the product in long. Just after midnight the clamp puts
        // several logs at 00:00 today instead of yesterday.
        o.time = Math.max(System.currentTimeMillis() - minutesAgo * 60000L, at(0, "00:00"));
        o.openType = 1;
        synchronized (SERVER) {
            SERVER.openLogs.add(o);
        }
    }

    /** How often the lock was opened, as the server logged it. */
    static int opens(LfmfServer.Device d) {
        synchronized (SERVER) {
            // Counts logs for this lock from any user.
            return (int) SERVER.openLogs.stream().filter(o -> o.mId.equals(d.mId)).count();
        }
    }

    /** A grant the admin gave a mobile on the lock: kind 1 one-time for today, 2 weekly; "HH:mm-HH:mm" times, weekdays "1,2,..", 1 Sunday. */
    static LfmfServer.Grant grant(LfmfServer.Device d, String mobile, int kind, String times, String weekDay) {
        LfmfServer.Grant g = new LfmfServer.Grant();
        g.id = (kind == 1 ? "ODEV" : "RDEV") + SEQ.incrementAndGet();
        g.kind = kind;
        g.mId = d.mId;
        g.mobile = mobile;
        g.permId = "P-" + g.id;
        g.times = times;
        g.weekDay = weekDay;
        g.remark = "Courier";
        // 0 for a one-time grant, 1 for a weekly one.
        g.repeatType = kind - 1;
        g.authorizerUserId = d.masterUserId;
        g.createDate = g.modifyDate = System.currentTimeMillis();
        // A one-time grant ends at 23:59:59 today. A weekly grant ends 365 days after creation,
        // 31,536,000,000 ms; 365L keeps the product in long.
        g.stopTime = kind == 1 ? at(0, "23:59") + 59000L : g.createDate + 365L * 24 * 3600 * 1000;
        synchronized (SERVER) {
            SERVER.grants.add(g);
        }
        return g;
    }
}
