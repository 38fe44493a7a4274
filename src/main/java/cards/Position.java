package cards;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds every pile plus the history of moves made. unmakeMove undoes moves in reverse order of
 * makeMove.
 */
public class Position
{
    public Cards[] baseCards;               // Базовые карты
    public Cards[] tableCards;              // Карты на игровом поле
    public Cards deck;                      // Колода карт
    public Cards openedCards;               // Открытые карты на руках

    /**
     * Only moves passed through makeMove are recorded here. The history is neither saved nor
     * restored.
     */
    private List<Move> moves = new ArrayList<>();
    private DeckType deckType;
    private static final int BASE_CARDS_COUNT = 4;
    private static final int TABLE_CARDS_COUNT = 7;
    public boolean resumed = false;

    /**
     * Позиция в игре. В нее входят все карты игрока на всех участках поля,
     * в колоде и открытые карты на руках.
     * @param _deckType type of cards deck
     */
    public Position(DeckType _deckType)
    {
        deckType = _deckType;

        newPosition();
    }

    /**
     * Создание новой позиции.
     */
    public void newPosition()
    {
        deck = new Cards();
        openedCards = new Cards();

        // Cards are filled and then shuffled. deal and newCard take cards from the end of the
        // deck.
        deck.fill(deckType);
        deck.mixCards();

        baseCards = new Cards[BASE_CARDS_COUNT];
        for (int i = 0; i < baseCards.length; i++)
        {
            baseCards[i] = new Cards();
        }
        tableCards = new Cards[TABLE_CARDS_COUNT];
        for (int i = 0; i < tableCards.length; i++)
        {
            tableCards[i] = new Cards();
        }

        // Clearing the history stops an undo from reaching into the previous game.
        moves.clear();
    }

    /**
     * Сдача карт на игровое поле: в каждой следующей линии на одну карту больше,
     * верхняя карта линии открыта.
     */
    public void deal()
    {
        // Column i gets i + 1 cards, so seven columns take 1 + 2 + ... + 7 = 28 cards. The deck
        // must hold at least that many.
        int value = 1;
        for (int i = 0; i < tableCards.length; i++)
        {
            int index = 0;
            // index is incremented before the body runs, so it goes from 1 to value, and index ==
            // value marks the last card of the column.
            while (index++ < value)
            {
                // getLast removes the card from the deck. The while loops in newCard depend on
                // this to terminate.
                Card card = deck.getLast();
                if (index == value)
                {
                    card.opened = true;
                }
                else
                {
                    card.opened = false;
                }
                tableCards[i].addCard(card);
            }
            value++;
        }
    }

    /**
     * Получение последнего хода.
     * @return возвращаемый ход.
     */
    public Move getLastMove()
    {
        Move move;
        if (moves.size() > 0)
        {
            move = moves.get(moves.size() - 1);
        }
        else
        {
            move = null;
        }
        return move;
    }

    /**
     * Получение количества ходов, сделанных в игре.
     */
    public  int getMovesCount() { return moves.size(); }

    /**
     * Ищет есть ли такие карты в ходе.
     * @param cards массив карт.
     * @param move ход.
     * @return текущее сравнение.
     */
    public static boolean cardsInMove(List<Card> cards, Move move)
    {
        boolean result = false;
        for (int i = 0; i < cards.size(); i++)
        {
            Card card = cards.get(i);
            if (move.card == card)
            {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Сделать ход.
     * @param move ход.
     */
    public void makeMove(Move move)
    {
        // The handlers only guard against an empty source pile. The move should come from
        // Generator for the current position.
        switch (move.moveType)
        {
            case FromBaseToTable:
                // Из базы на стол
                fromBaseToTable(move, false);
                break;
            case FromTableToBase:
                // Из стола в базу
                fromTableToBase(move, false);
                break;
            case FromCardsToBase:
                // Из открытых в базу
                fromCardsToBase(move, false);
                break;
            case FromCardsToTable:
                // Из открытых на стол
                fromCardsToTable(move, false);
                break;
            case FromTableToTable:
                // Со стола на стол
                fromTableToTable(move, false);
                break;
            case NewCard:
                // Новая карта
                move.recycled = deck.count() == 0;
                newCard(false);
                break;
            default:
                break;
        }
        // The move is recorded even if its handler moved nothing, so an undo pops it as well.
        moves.add(move);
    }

    /**
     * Отменить ход.
     */
    public void unmakeMove()
    {
        if (moves.size() > 0)
        {
            // Each undo handler takes the top of the destination back. This assumes nothing has
            // been placed there since the move.
            Move lastMove = moves.remove(moves.size() - 1);
            switch (lastMove.moveType)
            {
                case FromBaseToTable:
                    // Из базы на стол
                    fromBaseToTable(lastMove, true);
                    break;
                case FromTableToBase:
                    // Из стола в базу
                    fromTableToBase(lastMove, true);
                    break;
                case FromCardsToBase:
                    // Из открытых в базу
                    fromCardsToBase(lastMove, true);
                    break;
                case FromCardsToTable:
                    // Из открытых на стол
                    fromCardsToTable(lastMove, true);
                    break;
                case FromTableToTable:
                    // Со стола на стол
                    fromTableToTable(lastMove, true);
                    break;
                case NewCard:
                    // Новая карта
                    newCard(true);
                    // The deck goes back onto the opened cards in the order they had.
                    while (lastMove.recycled && deck.count() > 0)
                    {
                        Card card = deck.getLast();
                        openedCards.addCard(card);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Открытие новой карты из колоды; если колода пуста, открытые карты
     * возвращаются в колоду. Может быть для отмены.
     * @param unmake отменить(true) или выполнить(false)
     */
    public void newCard(boolean unmake)
    {
        if (unmake)
        {
            if (openedCards.count() > 0)
            {
                Card card = openedCards.getLast();
                deck.addCard(card);
            }
            else
            {
                // This mirrors the recycle branch below: every deck card is turned back into the
                // opened cards, then one is returned to the deck.
                while (deck.count() > 0)
                {
                    Card card = deck.getLast();
                    openedCards.addCard(card);
                }
                if (openedCards.count() > 0)
                {
                    // Обязательно взять карту
                    Card card = openedCards.getLast();
                    deck.addCard(card);
                }
            }
        }
        else
        {
            if (deck.count() > 0)
            {
                Card card = deck.getLast();
                openedCards.addCard(card);
            }
            else
            {
                // Pouring the opened cards back reverses their order, so the first card opened is
                // drawn first again. Opened A, B, C (C on top) become deck C, B, A, and A is
                // drawn.
                while (openedCards.count() > 0)
                {
                    Card card = openedCards.getLast();
                    deck.addCard(card);
                }
                // If both piles were empty, the move changes nothing.
                if (deck.count() > 0)
                {
                    // Обязательно взять карту
                    Card card = deck.getLast();
                    openedCards.addCard(card);
                }
            }
        }
    }

    /**
     * Перемещение карты из открытых в сброс. Может быть для отмены.
     * @param move ход
     * @param unmake отменить(true) или выполнить(false)
     */
    public void fromCardsToBase(Move move, boolean unmake)
    {
        if (unmake)
        {
            // Undo assumes the base top is still the card this move placed.
            if (baseCards[move.to].count() > 0)
            {
                Card card = baseCards[move.to].getLast();
                openedCards.addCard(card);
            }
        }
        else
        {
            if (openedCards.count() > 0)
            {
                Card card = openedCards.getLast();
                baseCards[move.to].addCard(card);
            }
        }
    }

    /**
     * Перемещение карты из открытых на стол. Может быть для отмены.
     * @param move ход
     * @param unmake отменить(true) или выполнить(false)
     */
    public void fromCardsToTable(Move move, boolean unmake)
    {
        if (unmake)
        {
            if (tableCards[move.to].count() > 0)
            {
                Card card = tableCards[move.to].getLast();
                openedCards.addCard(card);
            }
        }
        else
        {
            if (openedCards.count() > 0)
            {
                Card card = openedCards.getLast();
                tableCards[move.to].addCard(card);
            }
        }
    }

    /**
     * Перемещение карты из стола в сброс. Может быть для отмены.
     * @param move ход
     * @param unmake отменить(true) или выполнить(false)
     */
    public void fromTableToBase(Move move, boolean unmake)
    {
        if (unmake)
        {
            if (baseCards[move.to].count() > 0)
            {
                Card card = baseCards[move.to].getLast();
                tableCards[move.from].addCard(card);
            }
        }
        else
        {
            if (tableCards[move.from].count() > 0)
            {
                Card card = tableCards[move.from].getLast();
                baseCards[move.to].addCard(card);
            }
        }
    }

    /**
     * Перемещение карты из сброса на стол. Может быть для отмены.
     * @param move ход
     * @param unmake отменить(true) или выполнить(false)
     */
    public void fromBaseToTable(Move move, boolean unmake)
    {
        if (unmake)
        {
            if (tableCards[move.to].count() > 0)
            {
                Card card = tableCards[move.to].getLast();
                baseCards[move.from].addCard(card);
            }
        }
        else
        {
            if (baseCards[move.from].count() > 0)
            {
                Card card = baseCards[move.from].getLast();
                tableCards[move.to].addCard(card);
            }
        }
    }

    /**
     * Перемещение карт со стола на стол. Может быть для отмены.
     * @param move ход
     * @param unmake отменить(true) или выполнить(false)
     */
    public void fromTableToTable(Move move, boolean unmake)
    {
        if (unmake)
        {
            if (tableCards[move.to].count() > 0)
            {
                // Undo looks up move.card in the destination column, so that card must still be
                // there.
                List<Card> cards = tableCards[move.to].getCards(move.card);
                tableCards[move.from].addCards(cards);
            }
        }
        else
        {
            if (tableCards[move.from].count() > 0)
            {
                List<Card> cards = tableCards[move.from].getCards(move.card);
                tableCards[move.to].addCards(cards);
            }
        }
    }

    /**
     * Сохранение карт.
     */
    public void save(SharedPreferences settings)
    {
        SharedPreferences.Editor editor = settings.edit();
        // Keys are "cards", "openedCards", "baseCards0" to "baseCards3" and "tableCards0" to
        // "tableCards6". The move history is not stored.
        editor.putString("cards", Utils.getCardsAsString(deck));
        editor.putString("openedCards", Utils.getCardsAsString(openedCards));
        for (int i = 0; i < baseCards.length; i++)
        {
            editor.putString("baseCards" + Integer.toString(i), Utils.getCardsAsString(baseCards[i]));
        }
        for (int i = 0; i < tableCards.length; i++)
        {
            editor.putString("tableCards" + Integer.toString(i), Utils.getCardsAsString(tableCards[i]));
        }
        // apply writes the changes in the background and does not report failure.
        editor.apply();
    }

    /**
     * Восстановление карт.
     */
    public void resume(SharedPreferences settings)
    {
        // A missing key gives an empty pile. With nothing saved, every pile is empty, isGameOver
        // holds, and a fresh deal follows.
        deck = Utils.getCardsFromString(settings.getString("cards", ""));
        openedCards = Utils.getCardsFromString(settings.getString("openedCards", ""));
        // The loops use the array lengths set by newPosition, which the constructor always calls.
        for (int i = 0; i < baseCards.length; i++)
        {
            baseCards[i] = Utils.getCardsFromString(settings.getString("baseCards" + Integer.toString(i), ""));
        }
        for (int i = 0; i < tableCards.length; i++)
        {
            tableCards[i] = Utils.getCardsFromString(settings.getString("tableCards" + Integer.toString(i), ""));
        }
        if (isGameOver())
        {
            newPosition();
            deal();
        }
        else
        {
            resumed = true;
        }
    }

    /**
     * Проверка окончания игры.
     * @return the result of game is over or not.
     */
    public boolean isGameOver()
    {
        // The game is over once the deck, the opened cards and every column are empty. The bases
        // are not checked.
        if (deck.count() <= 0 && openedCards.count() <= 0)
        {
            for (int i = 0; i < tableCards.length; i++)
            {
                if (tableCards[i].count() > 0)
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
