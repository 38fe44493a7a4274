package com.veldavia.solitaire;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cards.CardsTable;

/**
 * Shows the card table; Game finds the table through the activity.
 */
public class MainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    /**
     * The activity's fragments are torn down before its onDestroy, so the table is freed here.
     */
    @Override
    public void onDestroyView() {
        ((CardsTable) getView()).free();
        super.onDestroyView();
    }
}
