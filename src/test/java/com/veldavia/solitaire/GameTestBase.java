/*
 * Gives the game tests a Robolectric MainActivity and ways to act on it. A test usually writes a
 * save with save, starts with launch, then plays through tap, tapSlot or menu; every action ends
 * in settle, which pumps the main looper until no card animates. The private Position inside the
 * activity's game is read by reflection, so tests can compare its piles with the preferences.
 */
package com.veldavia.solitaire;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;

import cards.Card;
import cards.Cards;
import cards.CardsTable;
import cards.Position;
import cards.Utils;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Launches MainActivity as Robolectric does and plays on its table with taps and menu items.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Ids passed to clickMenuItem; they must equal the ids of the menu items MainActivity creates.
     */
    static final int NEW_GAME = 101, SETTINGS = 104, HINT = 105, UNDO = 106;

    /**
     * Kept so a test can drive pause, stop and destroy itself.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    CardsTable table;

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
    }

    /** Saves a game in Position.save's keys: piles are the 4 bases, then the 7 columns. */
    static void save(String deck, String opened, String... piles) {
        // Keys cards and openedCards, then baseCards0..3 and tableCards0..6; commit writes at
        // once, so the next launch reads them.
        SharedPreferences.Editor editor = prefs().edit().putString("cards", deck).putString("openedCards", opened);
        for (int i = 0; i < 11; i++) {
            editor.putString(i < 4 ? "baseCards" + i : "tableCards" + (i - 4), i < piles.length ? piles[i] : "");
        }
        editor.commit();
    }

    MainActivity launch() {
        // setup takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        table = activity.findViewById(R.id.cards_table);
        settle();
        return activity;
    }

    /** Waits, a few seconds at most, until no card animates, running the main looper's work. */
    void settle() {
        // Four quiet passes in a row are needed because one animation's callback can start the
        // next; the 5 s limit stops a test from hanging.
        long end = System.currentTimeMillis() + 5000;
        for (int quiet = 0; quiet < 4 && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Runs every task posted to the main looper, including animation steps and delayed
            // callbacks that are due.
            shadowOf(Looper.getMainLooper()).idle();
            quiet = Card.isClassAnimation() || animating() ? 0 : quiet + 1;
        }
    }

    /**
     * Looks at every card in all 13 piles for a running animation.
     */
    private boolean animating() {
        Position p = position();
        for (Cards pile : piles(p)) {
            for (Card card : pile.getCards()) {
                if (card.isAnimation()) return true;
            }
        }
        return false;
    }

    static Cards[] piles(Position p) {
        // 13 = deck + opened + 4 bases + 7 columns, in the order of the saved text.
        Cards[] all = new Cards[13];
        all[0] = p.deck;
        all[1] = p.openedCards;
        System.arraycopy(p.baseCards, 0, all, 2, 4);
        System.arraycopy(p.tableCards, 0, all, 6, 7);
        return all;
    }

    /** The piles as saved: deck, opened, bases, columns. */
    String piles() {
        StringBuilder s = new StringBuilder();
        for (Cards pile : piles(position())) s.append(Utils.getCardsAsString(pile)).append('|');
        return s.toString();
    }

    Position position() {
        // Game keeps its position private, so it is read by name.
        return (Position) field(activity.game, "position");
    }

    static Object field(Object owner, String name) {
        try {
            // getDeclaredField only sees fields declared on the owner's own class, not on
            // superclasses.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    void tap(int x, int y) {
        table.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Taps the visible top strip of a card. */
    void tap(Card card) {
        // Taps 2 px below the card's top, because lower cards in a fanned column are mostly
        // covered.
        tap(card.getX() + card.getWidth() / 2, card.getY() + 2);
    }

    /** Taps an empty slot: row 0 holds the deck (column 0) and the bases (3..6), row 1 the columns. */
    void tapSlot(int column, int row) {
        Card any = new Card();
        // The table is split into 7 equal slots with the card centred; for width 700 and card
        // width 80, step is 100 and sd is 10, so column 3 is tapped at x 312.
        int step = table.getWidth() / 7, sd = (step - any.getWidth()) / 2;
        // Row 1 starts below the top row: two margins plus one card height.
        tap(column * step + sd + 2, row == 0 ? sd + 2 : 2 * sd + any.getHeight() + 2);
    }

    Card top(Cards pile) {
        List<Card> cards = pile.getCards();
        // The top card is the last in the list; an empty pile makes get throw.
        return cards.get(cards.size() - 1);
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        settle();
    }

    ShadowSoundPool soundPool() {
        return shadowOf((SoundPool) field(table.getSounds(), "soundPool"));
    }
}
