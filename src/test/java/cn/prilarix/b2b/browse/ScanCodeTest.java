/*
 * Drives the scan buttons of the home and category tabs from end to end. scan() opens MainActivity
 * on a tab and starts the scanner from the tab's button. It then feeds a generated CODE_128 bitmap
 * to the scanner's CaptureFragment and hands the scanner's result back to the tab, after which
 * each test checks what the tab opens or shows. TestServer is started and logged in before each
 * test. The camera permission is granted before the click so the scanner starts at once; the last
 * test covers the path where the permission is asked for first.
 */
package cn.prilarix.b2b.browse;

import org.junit.Rule;
import org.junit.rules.TestRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import cn.prilarix.b2b.MainActivity;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.prilarix.b2b.ui.scancode.ScanCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Scan a barcode from the home or category tab. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {
    @Rule
    public final TestRule fresh = TestServer.fresh();

    @Before
    public void server() {
        TestServer.start();
        TestServer.login();
    }

    /**
     * Renders text as a CODE_128 barcode of the requested 400 by 120 size, painting every set
     * module black and every other pixel white, so the decoder gets a plain two-tone image.
     */
    private static Bitmap barcode(String text) throws Exception {
        BitMatrix m = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 400, 120);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }

    /** The scan button of the main screen's tab at that index. */
    private static View scanButton(MainActivity main, int tab) {
        return Ui.tab(main, tab).getView().findViewById(R.id.homepage_top_code);
    }

    /** Taps the scan button of the tab, scans the code and hands the scanner's result back to the tab. */
    private static MainActivity scan(int tab, String code) throws Exception {
        MainActivity host = Ui.main(tab);
        // Granted before the click because without it the button asks for the permission instead
        // of starting the scanner, as theScannerOpensOnceTheCameraIsAllowed shows.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanButton(host, tab).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ScanCodeActivity.class.getName(), started.intent.getComponent().getClassName());
        // startActivityForResult is recorded both as a for-result entry and as a plain started
        // activity. Draining the plain entry here keeps the scanner's intent from being taken for
        // the page the tab opens after the scan, which aScannedCodeOpensItsGoods waits for.
        shadowOf(host).getNextStartedActivity();

        // The scanner is built from the very intent the tab sent and must finish itself once it
        // has decoded the bitmap. Its result code and data are then delivered to the tab as if the
        // scanner had returned.
        Activity scanner = Robolectric.buildActivity(ScanCodeActivity.class, started.intent).setup().get();
        ((CaptureFragment) ((ScanCodeActivity) scanner).getSupportFragmentManager().findFragmentById(R.id.scancode_fl_container)).decode(barcode(code));
        assertTrue(scanner.isFinishing());
        shadowOf(host).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return host;
    }

    @Test
    public void aScannedCodeOpensItsGoods() throws Exception {
        MainActivity host = scan(0, "6901000000011");
        // The tab opens the goods page only after the server answers the lookup, so the test waits
        // for a started activity; the goods behind this code have item id 1001.
        TestServer.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(CommodityDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1001", details.getStringExtra("goodsItemId"));
    }

    @Test
    public void anUnknownCodeShowsTheServersMessage() throws Exception {
        // Tab 1 is the category tab, and the server knows no goods for 0000, so its message is
        // expected as the latest toast.
        scan(1, "0000");
        TestServer.until(() -> "未找到该商品".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theScannerOpensOnceTheCameraIsAllowed() {
        // No permission is granted here, so the click must end in a permission request, which
        // Robolectric records as a started activity with ACTION_REQUEST_PERMISSIONS.
        MainActivity host = Ui.main(0);
        scanButton(host, 0).performClick();
        assertEquals("the permission is asked, not the scanner opened", PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(host).getNextStartedActivityForResult().intent.getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals("[" + Manifest.permission.CAMERA + "]", java.util.Arrays.toString(asked.requestedPermissions));

        // The permission is granted and the recorded request code is replayed into the callback,
        // which lets the tab go on and start the scanner.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ScanCodeActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
