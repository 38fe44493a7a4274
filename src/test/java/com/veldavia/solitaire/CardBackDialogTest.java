/*
 * Checks the card-back picture dialog reached from settings. OK saves the choice as index 4, loads
 * a new back bitmap and changes the preview, while Cancel leaves the saved index alone.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cards.Card;

import org.junit.Test;

public class CardBackDialogTest extends GameTestBase {

    @Test
    public void okSavesAndRepaintsCancelKeeps() {
        launch();
        menu(SETTINGS);
        Bitmap before = Card.cardBackSkin;
        DeckSkinDialogTest.choose(this, R.id.cardback_skin_setting, "piecesPictureDialog", R.id.atlas_cardback, R.id.ornament_cardback, DialogInterface.BUTTON_POSITIVE);
        assertEquals(4, prefs().getInt("cardBackSkin", 0));
        // The static bitmap is replaced, not redrawn in place.
        assertNotSame(before, Card.cardBackSkin);
        ImageView preview = activity.findViewById(R.id.cardback_skin_setting);
        assertEquals(R.drawable.cyan_ornament_cardback_preview, shadowOf(preview.getDrawable()).getCreatedFromResId());

        // The dialog now opens on the ornament back that was just saved.
        DeckSkinDialogTest.choose(this, R.id.cardback_skin_setting, "piecesPictureDialog", R.id.ornament_cardback, R.id.rider_cardback, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(4, prefs().getInt("cardBackSkin", 0));
    }
}
