/*
 * Runs one game session: it owns the position, the move generator, the sound player and the
 * settings, and binds them to the CardsTable view found in the current activity. newGame loads the
 * settings, resets the cards and rebinds the table and its listeners. It then either deals a fresh
 * position or, after resumeGame has restored one from preferences, keeps that one. Each move the
 * table reports plays a sound, saves the position and checks whether the game is over. Game over
 * shows a toast, switches the table's mode and asks the activity for an interstitial ad.
 */
package com.veldavia.solitaire;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Toast;

import cards.Button;
import cards.Card;
import cards.CardsTable;
import cards.CardsTableMode;
import cards.DeckType;
import cards.GameResult;
import cards.Generator;
import cards.Move;
import cards.OnGameOverListener;
import cards.OnMoveListener;
import cards.OnSizeChangedListener;
import cards.Position;
import cards.Suit;

import java.util.ArrayList;
import java.util.List;

public class Game {

    /**
     * Null until initCardsTable finds the view, and it stays null if the layout has none; every
     * use checks for null.
     */
    private CardsTable cardsTable;

    /**
     * Null while sound is off. initSounds creates it on demand and keeps the same instance across
     * later calls.
     */
    private Sounds sounds;

    private Context context;

    /**
     * The same preferences file name that Settings and MainActivity use, so the saved position and
     * the settings live in one file.
     */
    private final String APP_PREFERENCES = "settings";

    private Settings settings = new Settings();

    private Button moveButton;
    private Button takeButton;
    private Button beatButton;


    /**
     * Needs MainActivity.currentActivity to be set first, because the context is taken from it;
     * MainActivity.onCreate sets it before it builds the game.
     */
    public Game()
    {
        moves = new ArrayList<Move>();
        context = MainActivity.currentActivity.getApplicationContext();

        // Starts as a 52-card position; newGame fills it by dealing, or resumeGame by restoring.
        position = new Position(DeckType.Cards52);

    }

    /**
     * Drops the player when sound is turned off, which is why every sound call checks for null.
     */
    private void initSounds()
    {
        if (settings.sound)
        {
            if (sounds == null)
            {
                sounds = new Sounds(MainActivity.currentActivity);
            }
        }
        else
        {
            sounds = null;
        }
    }

    /**
     * Runs again on every newGame, so the table always receives the generator that newGame has
     * just created, and its listeners are replaced.
     */
    private void initCardsTable()
    {
        cardsTable = MainActivity.currentActivity.findViewById(R.id.cards_table);

        if (cardsTable != null) {

            cardsTable.setMode(CardsTableMode.Game);

            cardsTable.setGenerator(generator);
            cardsTable.setPosition(position);

            cardsTable.init();

            cardsTable.setOnGameOverListener(new OnGameOverListener() {
                @Override
                public void onGameOver(GameResult result) {
                    onGameOverHandler(result);
                }
            });

            cardsTable.setOnSizeChangedListener(new OnSizeChangedListener() {
                @Override
                public void onSizeChanged(int w, int h, int oldw, int oldh) {

                    onSizeChangedHandler();
                }
            });

            cardsTable.setOnMoveListener(new OnMoveListener() {
                @Override
                public void onMove() {

                    onMoveHandler();
                }

                @Override
                public void onMove(Move m) {

                }
            });

        }
    }

    /**
     * The anchors are recomputed first, so the cards are then laid out against the new view size.
     */
    private void onSizeChangedHandler()
    {
        cardsTable.setInitPositions();
        cardsTable.updateCardsPositions();
    }

    /**
     * A win or a loss shows a toast and plays a sound when sound is on; a draw shows only a toast.
     * Every result then switches the table to CardsTableMode.None, requests an interstitial, and
     * sets the activity's ad countdown to 2.
     */
    private void onGameOverHandler(GameResult gameResult)
    {
        if (gameResult == GameResult.YouWin)
        {
            showMessage(MainActivity.currentActivity.getResources().getString(R.string.you_win));

            if (sounds != null)
            {
                sounds.playWinSound();
            }
        }
        else if (gameResult == GameResult.YouLose)
        {
            showMessage(MainActivity.currentActivity.getResources().getString(R.string.you_lose));

            if (sounds != null)
            {
                sounds.playLoseSound();
            }
        }
        else if (gameResult == GameResult.Draw)
        {
            showMessage(MainActivity.currentActivity.getResources().getString(R.string.draw));
        }

        if (cardsTable != null)
        {
            cardsTable.setMode(CardsTableMode.None);
        }

        MainActivity.currentActivity.showInterstitial();
        MainActivity.currentActivity.setCurrentAds(2);
    }


    private void onMoveHandler()
    {
        if (sounds != null)
        {
            sounds.playCardSound();
        }

        // Every move is saved at once, so a later resume starts from the latest move.
        saveGame();

        // The only game-over check here, and it always treats a finished position as a win.
        if (position.isGameOver())
        {
           onGameOverHandler(GameResult.YouWin);
        }
    }


    private void showMessage(String message)
    {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Empties every pile and puts four cards of value 13, one per suit, into the deck.
     */
    private void testGame()
    {
        position.deck.clearCards();
        position.openedCards.clearCards();

        for (int i = 0; i < position.baseCards.length; i++)
        {
            position.baseCards[i].clearCards();
        }

        for (int i = 0; i < position.tableCards.length; i++)
        {
            position.tableCards[i].clearCards();
        }

        Card card = new Card();
        card.value = 13;
        card.suit = Suit.Clubs;
        position.deck.addCard(card);

        card = new Card();
        card.value = 13;
        card.suit = Suit.Hearts;
        position.deck.addCard(card);

        card = new Card();
        card.value = 13;
        card.suit = Suit.Diamonds;
        position.deck.addCard(card);

        card = new Card();
        card.value = 13;
        card.suit = Suit.Spades;
        position.deck.addCard(card);
    }


    public void newGame()
    {
        // Settings are loaded before initSounds and applySettings, because both read them.
        settings.loadSettings();

        Card.stopAnimation();

        Card.recycleCards();

        // A fresh generator for each game, handed to the table by initCardsTable below.
        generator = new Generator();

        moves.clear();

        initSounds();

        initCardsTable();

        applySettings();

        // position.resume sets resumed. In that case the restored cards are kept and the flag is
        // cleared, so the next new game deals again.
        if (position.resumed == false) {

            Card.clearCards();

            position.newPosition();
            position.deal();

            if (cardsTable != null)
            {
                cardsTable.deal();
            }

            if (sounds != null)
            {
                sounds.playDealSound();
            }
        }
        else
        {
            position.resumed = false;
        }

        // Saved right away, so the next resume reads the freshly dealt or restored position.
        saveGame();

        MainActivity.currentActivity.showInterstitial();
    }


    public void help()
    {

        if (position != null && generator != null) {
            // Asks the generator for the legal moves in the current position and plays the last
            // one in the list. An empty list or a missing table leaves everything unchanged. This
            // local list hides the moves field.
            List<Move> moves = generator.generate(position);

            if (moves.size() > 0)
            {
                Move move = moves.get(moves.size() - 1);

                if (cardsTable != null)
                {
                    cardsTable.makeMove(move);

                    cardsTable.updateCardsPositions();
                }
            }
        }
    }


    public void undoMove()
    {
        // The position is changed even without a table; only the redraw depends on a table being
        // bound.
        position.unmakeMove();
        updateTable();
    }


    public void updateTable()
    {
        if (cardsTable != null)
        {
            cardsTable.updateCardsPositions();
        }
    }

    private Position position;
    private Generator generator;
    private List<Move> moves;


    public void saveGame()
    {
        if (position != null)
        {
            SharedPreferences sharedPref = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

            position.save(sharedPref);
        }
    }


    /**
     * Loads the saved position and then runs newGame, which sees the resumed flag and skips
     * dealing; the final update places the restored cards on the table.
     */
    public void resumeGame()
    {
        if (position != null)
        {
            SharedPreferences sharedPref = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

            position.resume(sharedPref);

            newGame();

            if (cardsTable != null)
            {
                cardsTable.updateCardsPositions();
            }
        }
    }


    /**
     * Returns a copy, so callers can edit it without touching the live settings; edits take effect
     * only through setSettings.
     */
    public Settings getSettings()
    {
        return settings.clone();
    }


    /**
     * Copies the values in, writes them to preferences, rebuilds or drops the sound player, and
     * then applies skins and sounds to the table.
     */
    public void setSettings(Settings settings)
    {
        this.settings.set(settings);
        this.settings.saveSettings();

        initSounds();
        applySettings();
    }

    public void applySettings()
    {
        if (cardsTable != null)
        {
            cardsTable.setDeckSkin(settings.deckSkin);
            cardsTable.setCardBackSkin(settings.cardBackSkin);
            cardsTable.setSounds(sounds);
        }
    }

}
