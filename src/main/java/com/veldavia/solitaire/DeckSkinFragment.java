/*
 * Lets the user pick one of three deck skins in a modal dialog and, on OK, passes the chosen index
 * from 0 to 2 to SettingsFragment.setDeckSkin. The caller sets the starting index and the
 * receiving fragment before the dialog is shown. onCreateDialog inflates the layout, stores it,
 * checks the matching button, and attaches the OK and Cancel handlers.
 */
package com.veldavia.solitaire;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class DeckSkinFragment extends DialogFragment {

    /**
     * Deck skin index: 0 is atlas_skin, 1 is russian_skin and 2 is slav_skin. Other values are
     * shown as 0.
     */
    private int currentValue = 0;
    private View layout;
    private SettingsFragment settingsFragment;

    /**
     * Relies on the layout field, which onCreateDialog sets. An id that is not found in the layout
     * is ignored.
     */
    private void setRadioButton(final int id)
    {
        RadioButton rb = layout.findViewById(id);
        if (rb != null)
        {
            rb.setChecked(true);
        }
    }

    public void setCurrentValue(int value)
    {
        currentValue = value;
    }

    public void setSettingsFragment(SettingsFragment f)
    {
        settingsFragment = f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.fragment_deck_skin, getActivity().findViewById(R.id.boar_picture_root));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(layout);

        // Must be set before the preselection switch, which calls setRadioButton.
        this.layout = layout;

        builder.setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                RadioGroup rg = layout.findViewById(R.id.deck_group);
                if (rg != null)
                {
                    // For example, slav_skin gives 2. With nothing checked the id is -1, so the
                    // default case picks 0.
                    switch (rg.getCheckedRadioButtonId())
                    {
                        case R.id.atlas_skin:
                            currentValue = 0;
                            break;
                        case R.id.russian_skin:
                            currentValue = 1;
                            break;
                        case R.id.slav_skin:
                            currentValue = 2;
                            break;
                        default:
                            currentValue = 0;
                    }

                    // The chosen index is kept in currentValue even when no settings fragment was
                    // given.
                    if (settingsFragment != null)
                    {
                        settingsFragment.setDeckSkin(currentValue);
                    }
                }
            }
        });

        builder.setNegativeButton(R.string.cancel_button_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // Out-of-range values such as 5 fall to default and check the first button.
        switch (currentValue)
        {
            case 0:
                setRadioButton(R.id.atlas_skin);
                break;
            case 1:
                setRadioButton(R.id.russian_skin);
                break;
            case 2:
                setRadioButton(R.id.slav_skin);
                break;
            default:
                setRadioButton(R.id.atlas_skin);
                break;

        }

        builder.setCancelable(false);

        return builder.create();
    }
}
