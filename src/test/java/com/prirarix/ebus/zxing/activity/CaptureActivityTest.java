/*
 * Tests the scan screen by feeding its decodeFrame method camera frames built here. frame encodes
 * a text as a QR code with ZXing and lays it into the luminance plane of an NV21 buffer. scan
 * starts CaptureActivity with or without a ticket id, shows it an empty frame and then the code.
 * The first test checks a ticket, checks it again and scans an unknown code; the second walks the
 * camera permission request from the home screen. awaitStart is shared with BuyOnTheBusTest.
 */
package com.prirarix.ebus.zxing.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prirarix.ebus.R;
import com.prirarix.ebus.checkticket.CheckFailActivity;
import com.prirarix.ebus.checkticket.CheckSuccessActivity;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.myticket.TicketScreens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Scanning the bus's QR code (a camera frame made here) checks the ticket. */
public class CaptureActivityTest extends TicketScreens {

    /**
     * Frame width and height in pixels. The QR code is encoded at this size too, with one
     * luminance byte per pixel.
     */
    private static final int SIZE = 240;

    /** A camera preview frame (NV21) showing a QR code of this text. */
    static byte[] frame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        // NV21 is a full-size Y plane followed by interleaved V and U at quarter resolution. Here
        // that is 240 × 240 = 57600 Y bytes plus 28800 chroma bytes, 86400 in all.
        byte[] nv21 = new byte[SIZE * SIZE * 3 / 2];
        // 128 is the neutral chroma value, so the chroma bytes the loop leaves untouched describe
        // a colourless image.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Dark modules get luminance 0 and light ones 255, stored as byte -1. The index
                // runs y * SIZE + x, so pixel (10, 2) lands at index 490.
                nv21[y * SIZE + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return nv21;
    }

    /** The scan screen as a ticket's detail starts it ("TICKET_ID") or, ticketId null, as the home pages do; shown the bus's code. */
    static CaptureActivity scan(String ticketId, String code) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        if (ticketId != null) {
            intent.putExtra("TICKET_ID", ticketId);
        }
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        scan.decodeFrame(new byte[SIZE * SIZE * 3 / 2], SIZE, SIZE); // nothing in sight yet
        scan.decodeFrame(frame(code), SIZE, SIZE);
        return scan;
    }

    /**
     * Waits until the activity has queued a start. Peeking leaves the intent in place for later
     * calls to take.
     */
    static void awaitStart(Activity a) {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    @Test
    public void scanningTheBusChecksTodaysTicket() throws Exception {
        loginSeedUser();
        departsNow("1011");
        // With shift 1011 leaving now, ticket t1 scanned with bus code 91011 passes the check, and
        // its status becomes "11".
        CaptureActivity first = scan("t1", "91011");
        awaitStart(first);
        CheckSuccessActivity ok = follow(first, CheckSuccessActivity.class);
        String shown = screen(ok);
        assertTrue(shown, shown.contains("验票成功") && shown.contains("SH101") && shown.contains("沪A01011"));
        assertEquals("11", status("t1"));

        // The same ticket scanned again fails, and the fail screen's button then reads "无票" rather
        // than offering to buy.
        CaptureActivity again = scan("t1", "91011");
        awaitStart(again);
        CheckFailActivity used = follow(again, CheckFailActivity.class);
        assertTrue(screen(used), screen(used).contains("SH101"));
        assertEquals("无票", ((TextView) used.findViewById(R.id.buy_ticket_view)).getText().toString());

        CaptureActivity unknown = scan(null, "not a bus");
        // An unrecognised code only shows a toast: the screen finishes and starts nothing.
        await(() -> "无法识别的二维码".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unknown.isFinishing());
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    /** Scanning from the first home tab: the camera not yet allowed, the grant answered opens the scan screen. */
    @Test
    public void theCameraGrantedFromTheFirstHomeTabOpensTheScan() throws Exception {
        loginSeedUser();
        // The permission is denied first, so tapping the scan button has to ask for the camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        HomeActivity home = launch();
        await(() -> home.findViewById(R.id.scanCode) != null && home.findViewById(R.id.scanCode).isShown());
        home.findViewById(R.id.scanCode).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric records the request but does not answer it, so the test grants the
        // permission and calls the callback with the same request code.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent opened = nextIntent(home);
        // The intent's own text is the failure message, showing what was started instead.
        assertEquals(opened.toString(), new ComponentName(home, CaptureActivity.class), opened.getComponent());
    }
}
