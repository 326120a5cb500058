/*
 * Runs the app up to its first screen inside Robolectric and dumps that screen. It places a
 * ChairStandIn with a model code, a MAC and a serial, then launches the launcher activity. The
 * decor view is drawn into a bitmap and its visible, non-empty texts are printed depth-first. Any
 * showing dialog is also printed and drawn centred on top, and the bitmap is then written to
 * target/screen.png. The chair is removed in finally, even when a step throws.
 */
package com.melrirex.project628all_tablet_overseas;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.support.AppTestBase;
import com.melrirex.stub.chair.ChairStandIn;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The program's start (README): `mvn -B test -Dtest=ProgramStart`. Starts the server and armchair stand-ins,
 * launches the manifest's launcher through the application class, prints the texts the screen shows and
 * saves a picture of it as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        ChairStandIn chair = ChairStandIn.place("EC-628X-04", "00:11:22:33:44:55", "628X000000000001");
        try {
            Activity activity = launch();
            waitFor(() -> true);
            View screen = activity.getWindow().getDecorView();
            // Width and height are raised to at least 1, because createBitmap rejects a zero size,
            // which a view that has not been laid out would give.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            System.out.println("== " + activity.getClass().getSimpleName());
            printTexts(screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View top = dialog.getWindow().getDecorView();
                System.out.println("== dialog");
                printTexts(top);
                // Centres the dialog's window on the bitmap; a 1280-wide screen and a 600-wide
                // dialog shift it by 340.
                canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            chair.remove();
        }
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree. Otherwise a TextView
     * (which includes buttons) prints its non-empty text, and a ViewGroup recurses into its
     * children in child order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
