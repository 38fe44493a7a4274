/*
 * Shows the game's settings screen and writes every change straight back to the game held by
 * MainActivity. onStart finds the widgets, fills them from the game's current Settings, and only
 * then attaches listeners. Any checkbox toggle, level pick or skin choice calls setSettings, which
 * builds a fresh Settings from all widgets plus the two stored skin numbers. Skin images open a
 * picker dialog that is handed this fragment, and setDeckSkin or setCardBackSkin store the chosen
 * number and refresh the preview image.
 */
package com.veldavia.solitaire;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;

import cards.DeckType;

public class SettingsFragment extends Fragment {

    private CheckBox soundsSetting;
    private CheckBox deckTypeSetting;
    private CheckBox firstBeatenSetting;
    private CheckBox onlyLastSetting;
    private ImageView deckSkinSetting;
    private ImageView cardBackSkinSetting;
    private Spinner langSetting;
    private Spinner levelSetting;

    /**
     * Skin numbers have no widget holding them, so they are kept here; setSettings reads them and
     * the preview switches map them to images.
     */
    private int currentDeckSkin;
    private int currentCardBackSkin;
    private boolean firstRun = true;

    /**
     * Inside the anonymous listeners below, this means the listener, so the fragment is reached
     * through this field instead.
     */
    private SettingsFragment currentFragment = this;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Lookups go through the activity's view tree, so they rely on the fragment's view already
        // being attached, which holds by onStart.
        soundsSetting = getActivity().findViewById(R.id.sounds_setting);
        deckTypeSetting = getActivity().findViewById(R.id.deck_type_setting);
        firstBeatenSetting = getActivity().findViewById(R.id.first_beaten_setting);
        onlyLastSetting = getActivity().findViewById(R.id.only_last_setting);
        deckSkinSetting = getActivity().findViewById(R.id.deck_skin_setting);
        cardBackSkinSetting = getActivity().findViewById(R.id.cardback_skin_setting);
        levelSetting = getActivity().findViewById(R.id.level_setting);

        Settings settings = ((MainActivity)getActivity()).game.getSettings();
        final FragmentManager fragmentManager = getFragmentManager();

        soundsSetting.setChecked(settings.sound);
        // A checked box means the 52-card deck; any type other than Cards36 shows as checked.
        deckTypeSetting.setChecked(settings.deckType != DeckType.Cards36);
        firstBeatenSetting.setChecked(settings.firstBeaten);
        onlyLastSetting.setChecked(settings.onlyLast);
        currentDeckSkin = settings.deckSkin;
        currentCardBackSkin = settings.cardBackSkin;
        // The stored level is used directly as the spinner position, and setSettings reads the
        // position back, so level 0 is the first item.
        levelSetting.setSelection(settings.level);

        setLanguage();

        updateDeckSkinView();
        updateCardBackSkinView();

        // Listeners are attached after the values above are loaded, so loading the checkboxes does
        // not call setSettings.
        soundsSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setSettings();
            }
        });

        deckTypeSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setSettings();
            }
        });

        firstBeatenSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setSettings();
            }
        });

        onlyLastSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setSettings();
            }
        });

        deckSkinSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made on each click and given the current skin so it can show the
                // present choice.
                DeckSkinFragment deckSkinFragment = new DeckSkinFragment();
                deckSkinFragment.setCurrentValue(currentDeckSkin);
                deckSkinFragment.setSettingsFragment(currentFragment);
                deckSkinFragment.show(fragmentManager, "boardsPictureDialog");
            }
        });

        cardBackSkinSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardBackSkinFragment cardBackSkinFragment = new CardBackSkinFragment();

                cardBackSkinFragment.setCurrentValue(currentCardBackSkin);
                cardBackSkinFragment.setSettingsFragment(currentFragment);
                // Unlike the deck dialog, this looks up the fragment manager when clicked instead
                // of using the one captured in onStart.
                cardBackSkinFragment.show(getFragmentManager(), "piecesPictureDialog");
            }
        });

        levelSetting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setSettings();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Order matters: the field is set first so setSettings saves the new skin, then the preview is
     * redrawn from it.
     */
    public void setDeckSkin(int deckSkin) {
        this.currentDeckSkin = deckSkin;
        setSettings();
        updateDeckSkinView();
    }

    public void setCardBackSkin(int cardBackSkin) {
        this.currentCardBackSkin = cardBackSkin;
        setSettings();
        updateCardBackSkinView();
    }

    /**
     * Every call replaces all settings at once, so a widget missing here would be reset to the
     * Settings default on every change.
     */
    public void setSettings() {
        Settings settings = new Settings();
        settings.sound = soundsSetting.isChecked();
        // Unchecked always saves Cards36 and checked always saves Cards52, so a loaded type other
        // than these two is saved as Cards52.
        settings.deckType = deckTypeSetting.isChecked() ? DeckType.Cards52 : DeckType.Cards36;
        settings.firstBeaten = firstBeatenSetting.isChecked();
        settings.onlyLast = onlyLastSetting.isChecked();
        settings.deckSkin = currentDeckSkin;
        settings.cardBackSkin = currentCardBackSkin;
        settings.level = levelSetting.getSelectedItemPosition();

        ((MainActivity)getActivity()).game.setSettings(settings);
    }

    private void setLanguage() {
    }

    /**
     * Only skins 0 to 2 have their own preview; for example skin 5 shows the first preview while
     * currentDeckSkin stays 5 and is saved as 5.
     */
    private void updateDeckSkinView() {
        switch (currentDeckSkin) {
            case 0:
                deckSkinSetting.setImageResource(R.drawable.atlas_deck_preview);
                break;
            case 1:
                deckSkinSetting.setImageResource(R.drawable.russian_deck_preview);
                break;
            case 2:
                deckSkinSetting.setImageResource(R.drawable.slav_deck_preview);
                break;
            default:
                deckSkinSetting.setImageResource(R.drawable.atlas_deck_preview);
                break;
        }
    }

    /**
     * Card backs 0 to 4 each have a preview; any other number falls back to the first image
     * without changing the stored value.
     */
    private void updateCardBackSkinView() {
        switch (currentCardBackSkin) {
            case 0:
                cardBackSkinSetting.setImageResource(R.drawable.atlas_cardback_preview);
                break;
            case 1:
                cardBackSkinSetting.setImageResource(R.drawable.blue_flowers_cardback_preview);
                break;
            case 2:
                cardBackSkinSetting.setImageResource(R.drawable.rider_cardback_preview);
                break;
            case 3:
                cardBackSkinSetting.setImageResource(R.drawable.russian_cardback_preview);
                break;
            case 4:
                cardBackSkinSetting.setImageResource(R.drawable.cyan_ornament_cardback_preview);
                break;
            default:
                cardBackSkinSetting.setImageResource(R.drawable.atlas_cardback_preview);
                break;
        }
    }
}
