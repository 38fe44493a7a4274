/*
 * Checks the deck-skin picture dialog. The static choose helper is shared with CardBackDialogTest:
 * it opens a picture dialog from its preview, checks that the saved option is preselected, picks
 * another and presses a button, settling after each step so fragments and dialogs exist.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RadioButton;

import cards.Card;

import org.junit.Test;

public class DeckSkinDialogTest extends GameTestBase {

    /** Opens the dialog from the preview, checks a button and presses OK or Cancel. */
    static void choose(GameTestBase test, int preview, String tag, int current, int choice, int button) {
        ((ImageView) test.activity.findViewById(preview)).performClick();
        // The dialog fragment is added asynchronously; settling runs that work before the tag
        // lookup.
        test.settle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) test.activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
        // The preselected radio button must be the one matching the saved setting.
        assertTrue(((RadioButton) dialog.findViewById(current)).isChecked());
        ((RadioButton) dialog.findViewById(choice)).setChecked(true);
        dialog.getButton(button).performClick();
        test.settle();
    }

    @Test
    public void okSavesAndRepaintsCancelKeeps() {
        launch();
        menu(SETTINGS);
        Bitmap before = Card.deckSkin;
        // The first pick starts from the atlas skin; OK saves russian as index 1 and replaces the
        // deck bitmap.
        choose(this, R.id.deck_skin_setting, "boardsPictureDialog", R.id.atlas_skin, R.id.russian_skin, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, prefs().getInt("deckSkin", 0));
        assertNotSame(before, Card.deckSkin);
        ImageView preview = activity.findViewById(R.id.deck_skin_setting);
        assertEquals(R.drawable.russian_deck_preview, shadowOf(preview.getDrawable()).getCreatedFromResId());

        // Cancel after picking slav keeps index 1 and the russian preview.
        choose(this, R.id.deck_skin_setting, "boardsPictureDialog", R.id.russian_skin, R.id.slav_skin, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, prefs().getInt("deckSkin", 0));
        assertEquals(R.drawable.russian_deck_preview, shadowOf(preview.getDrawable()).getCreatedFromResId());
    }
}
