/*
 * Builds the confirmation shown before a new deal. The OK listener reaches the hosting
 * MainActivity and calls newGame on its game field. The Cancel listener cancels the dialog and
 * changes nothing in the game.
 */
package com.veldavia.solitaire;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks before a new game. OK deals one; Cancel only closes the dialog.
 */
public class NewGameDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.new_game_question);

        builder.setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {
            // The cast assumes MainActivity hosts this fragment; under any other activity the
            // click throws ClassCastException.
            public void onClick(DialogInterface dialogInterface, int i) {
                ((MainActivity)getActivity()).game.newGame();
            }
        });

        builder.setNegativeButton(R.string.cancel_button_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancelling only dismisses the dialog, so the current position and its save stay
                // as they were.
                dialog.cancel();
            }
        });

        builder.setCancelable(false);

        return builder.create();
    }
}
