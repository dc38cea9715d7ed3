/*
 * Drives the logo maker from the home screen. First, saving or adding text with nothing set only
 * shows a toast and adds nothing. Then text with a chosen font and colour, plus one sticker, is
 * saved as Logo.png, and the saved image must contain more than 100 pixels of exactly the chosen
 * colour. The video editor then lists that file as its only item under My logos. Finally a picture
 * cut-out started from the logo screen is checked to land on the logo's sticker view, not the
 * editor's.
 */
package com.talverel.dev.removelogo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.removelogo.video.util.AppFileUtils;
import com.talverel.dev.removelogo.video.util.ColorPicker;
import com.talverel.dev.removelogo.video.util.ColorPickerDialog;
import com.talverel.dev.removelogo.video.util.FileUtility;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class CreateLogoTest extends AppTest {

    /**
     * Depth-first search of the view tree. It returns the first ColorPicker found, or null.
     */
    private static ColorPicker pickerOf(View view) {
        if (view instanceof ColorPicker) {
            return (ColorPicker) view;
        }
        // The instanceof test in the loop condition means views that are not groups are never
        // iterated.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ColorPicker picker = pickerOf(((ViewGroup) view).getChildAt(i));
            if (picker != null) {
                return picker;
            }
        }
        return null;
    }

    /** Opens the colour dialog, touches its palette at the given fractions, and presses a button. */
    private static int chooseColor(CreateCustomLogoActivity logo, float x, float y, int button) {
        logo.findViewById(R.id.btn_text_color).performClick();
        idle();
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ColorPicker picker = pickerOf(dialog.getWindow().getDecorView());
        // The fractions are of the picker's full height, strip included. With the strip at most a
        // sixth of that height, y=0.3 falls in the palette's upper, white-to-full-colour half.
        tap(picker, picker.getWidth() * x, picker.getHeight() * y);
        dialog.getButton(button).performClick();
        idle();
        // The picker's colour is returned even after a cancel, so callers can compare it with the
        // colour the activity kept.
        return picker.getColor();
    }

    @Test
    public void textAndStickerAreSavedAsALogoForTheEditor() throws Exception {
        HomeActivity home = launch();
        home.findViewById(R.id.btn_create_logo).performClick();
        CreateCustomLogoActivity logo = next(home, CreateCustomLogoActivity.class);
        File logos = new File(FileUtility.getImage());

        shadowOf(logo).clickMenuItem(R.id.save);
        assertEquals("Add a text, sticker or picture first!", ShadowToast.getTextOfLatestToast());
        logo.findViewById(R.id.btn_add_text).performClick();
        assertEquals("Type the logo's text first!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CreateCustomLogoActivity.stickerView.getStickerCount());
        // list() returns null for a missing directory, so this also requires the logos folder to
        // exist.
        assertEquals(0, logos.list().length);

        ((EditText) logo.findViewById(R.id.edt_logo_text)).setText("Hello logo");
        // Row 1 is the second font; the assertions check that both the title font and its index
        // are set from it.
        tapRow(logo.findViewById(R.id.rv_fonts), 1);
        assertEquals(logo.fonts[1], AppFileUtils.appFontTitle);
        assertEquals(1, AppFileUtils.Title_index);
        // x=0.35 gives a hue of 126 and x=0.8 one of 288 at the same depth, so the two picks are
        // different colours.
        int color = chooseColor(logo, 0.35f, 0.3f, DialogInterface.BUTTON_POSITIVE);
        assertEquals(color, logo.textColor);
        // Cancel keeps the colour chosen before
        assertNotEquals(color, chooseColor(logo, 0.8f, 0.3f, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(color, logo.textColor);

        logo.findViewById(R.id.btn_add_text).performClick();
        tapRow(logo.findViewById(R.id.rv_logo_stickers), 0);
        // Two stickers: the text added just before and the tapped sticker.
        assertEquals(2, CreateCustomLogoActivity.stickerView.getStickerCount());
        shadowOf(logo).clickMenuItem(R.id.save);
        assertEquals("Logo saved!", ShadowToast.getTextOfLatestToast());

        Bitmap saved = BitmapFactory.decodeFile(new File(logos, "Logo.png").getPath());
        int[] pixels = new int[saved.getWidth() * saved.getHeight()];
        saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
        int inColor = 0;
        for (int pixel : pixels) {
            // Only exact ARGB matches count. Anti-aliased edge pixels differ, which is why the
            // assertion asks for more than 100 rather than an exact figure.
            inColor += pixel == color ? 1 : 0;
        }
        assertTrue("pixels in the colour: " + inColor, inColor > 100);

        // The editor's "My logos" lists it
        File video = makeVideo("logo.mp4", 1);
        VideoEditorActivity editor = show(VideoEditorActivity.class, new Intent().putExtra("videourl", video.getPath()));
        VideoEditorTest.category(editor, "My logos");
        RecyclerView items = editor.findViewById(R.id.rv_editor_items);
        assertTrue(items.getAdapter() instanceof MyStickerListAdapter);
        // Exactly one item: the Logo.png saved above.
        assertEquals(1, items.getAdapter().getItemCount());
        tapRow(items, 0);
        assertEquals(1, VideoEditorActivity.stickerView.getStickerCount());

        // A cut-out from a picture comes back here, not to the editor
        logo.findViewById(R.id.btn_logo_picture).performClick();
        FreeCropActivity crop = VideoEditorTest.pickPicture(logo);
        VideoEditorTest.traceSquare(crop);
        crop.findViewById(R.id.done).performClick();
        // The cut-out arrives after background work, so the test waits for a third sticker after
        // the text and the first sticker.
        idleUntil(() -> CreateCustomLogoActivity.stickerView.getStickerCount() == 3);
        // The editor's sticker count is still the 1 from before.
        assertEquals(1, VideoEditorActivity.stickerView.getStickerCount());
    }
}
