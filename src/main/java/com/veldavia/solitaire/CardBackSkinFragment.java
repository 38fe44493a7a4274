/*
 * Shows a modal dialog of radio buttons for picking a card-back skin and passes the choice to the
 * settings screen. Before the dialog is shown, the caller gives the current skin index through
 * setCurrentValue and the receiving SettingsFragment through setSettingsFragment. onCreateDialog
 * inflates the layout, checks the button that matches that index, and wires OK to turn the checked
 * button back into an index from 0 to 4 and send it to setCardBackSkin. Cancel closes the dialog
 * without any change.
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

public class CardBackSkinFragment extends DialogFragment {

    /**
     * Skin index from 0 to 4, in the same button order as the switches in onCreateDialog. Any
     * other value is shown as index 0.
     */
    private int currentValue = 0;
    private View layout;
    private SettingsFragment settingsFragment;

    /**
     * Checks the radio button with the given id inside the inflated layout. It reads the layout
     * field, so it works only after onCreateDialog has stored it. An id that is not in the layout
     * does nothing.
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
        View layout = inflater.inflate(R.layout.fragment_cardback_skin, getActivity().findViewById(R.id.pieces_picture_root));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(layout);

        // Stored before the preselection switch below, because setRadioButton reads this field and
        // not the local variable.
        this.layout = layout;

        builder.setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                RadioGroup rg = layout.findViewById(R.id.cardback_group);
                if (rg != null)
                {
                    // Maps the checked button to its index; for example, rider_cardback gives 2.
                    // With no button checked, getCheckedRadioButtonId returns -1, which falls to
                    // default and gives index 0.
                    switch (rg.getCheckedRadioButtonId())
                    {
                        case R.id.atlas_cardback:
                            currentValue = 0;
                            break;
                        case R.id.blue_flowers_cardback:
                            currentValue = 1;
                            break;
                        case R.id.rider_cardback:
                            currentValue = 2;
                            break;
                        case R.id.russian_cardback:
                            currentValue = 3;
                            break;
                        case R.id.ornament_cardback:
                            currentValue = 4;
                            break;
                        default:
                            currentValue = 0;
                    }

                    // Without a settings fragment, the new index is still kept in currentValue but
                    // is not reported anywhere.
                    if (settingsFragment != null)
                    {
                        settingsFragment.setCardBackSkin(currentValue);
                    }
                }
            }
        });

        builder.setNegativeButton(R.string.cancel_button_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // Preselects the button for the stored index. An out-of-range value such as 7 falls to
        // default and checks the first button.
        switch (currentValue)
        {
            case 0:
                setRadioButton(R.id.atlas_cardback);
                break;
            case 1:
                setRadioButton(R.id.blue_flowers_cardback);
                break;
            case 2:
                setRadioButton(R.id.rider_cardback);
                break;
            case 3:
                setRadioButton(R.id.russian_cardback);
                break;
            case 4:
                setRadioButton(R.id.ornament_cardback);
                break;
            default:
                setRadioButton(R.id.atlas_cardback);
                break;
        }

        builder.setCancelable(false);

        return builder.create();
    }
}
