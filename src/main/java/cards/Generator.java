/*
 * Builds the list of legal moves for a Position by reading it without changing it;
 * Position.makeMove applies any chosen move. The list is filled in a fixed order: a NewCard move
 * first, then moves of the top opened card to a base pile or a table column, then moves of each
 * base top to the table, and last the moves of table cards to another column or to a base. Each
 * Move carries the card and the pile indexes it needs for makeMove and unmakeMove.
 */
package cards;

import java.util.ArrayList;
import java.util.List;

/**
 * Генератор возможных ходов в позиции.
 */
public class Generator
{
    /**
     * Генерация списка возможных ходов.
     * @param position позиция, в которой ищутся ходы.
     * @return возвращаемый список ходов.
     */
    public List<Move> generate(Position position)
    {
        List<Move> moves = new ArrayList<>();
        // NewCard is offered even with an empty deck as long as opened cards remain, because
        // Position.makeMove then turns the opened cards back into the deck and marks the move as
        // recycled.
        if (position.deck.count() > 0 || position.openedCards.count() > 0)
        {
            // Новая карта
            Move move = new Move();
            move.moveType = MoveType.NewCard;
            moves.add(move);
        }

        List<Card> openedCards = position.openedCards.getCards();
        if (openedCards.size() > 0)
        {
            // Only the last opened card, the one on top, can be played.
            Card card = openedCards.get(openedCards.size() - 1);
            // Из открытых в базу
            for (int i = 0; i < position.baseCards.length; i++)
            {
                List<Card> baseCards = position.baseCards[i].getCards();

                Card baseCard = null;
                if (baseCards.size() > 0)
                {
                    baseCard = baseCards.get(baseCards.size() - 1);
                }
                // A base pile starts with a 13 and then takes the same suit one value higher,
                // wrapping from 13 to 1. For example, a base topped by hearts 5 accepts hearts 6,
                // and one topped by spades 13 accepts spades 1.
                if ((card.value == 13 && baseCard == null) ||
                        (baseCard != null && (card.suit == baseCard.suit &&
                                (card.value == baseCard.value + 1 ||
                                (baseCard.value == 13 && card.value == 1)))))
                {
                    Move move = new Move();
                    move.moveType = MoveType.FromCardsToBase;
                    move.card = card;
                    move.to = i;
                    moves.add(move);
                }
            }

            // Из открытых на игровое поле
            for (int i = 0; i < position.tableCards.length; i++)
            {
                List<Card> tableCards = position.tableCards[i].getCards();

                Card tableCard = null;
                if (tableCards.size() > 0)
                {
                    tableCard = tableCards.get(tableCards.size() - 1);
                }
                // An empty column takes only a 12. Otherwise the card must be of the other color
                // and one value lower, with a 13 allowed on a 1. Because && binds tighter than ||,
                // this reads as empty-column-and-12 OR (other color AND value fits), so the value
                // check is never reached when the column is empty.
                if ((card.value == 12 && tableCard == null) ||
                        (tableCard != null && Utils.isDifferentColor(card, tableCard)) &&
                                (card.value == tableCard.value - 1 ||
                                (tableCard.value == 1 && card.value == 13)))
                {
                    Move move = new Move();
                    move.moveType = MoveType.FromCardsToTable;
                    move.card = card;
                    move.to = i;
                    moves.add(move);
                }
            }
        }

        // Поиск ходов, при которых карты из базы используются в игровом поле
        for (int i = 0; i < position.baseCards.length; i++)
        {
            if (position.baseCards[i].count() > 0)
            {
                List<Card> baseCards = position.baseCards[i].getCards();
                // Only the top card of a non-empty base can go back to the table.
                Card card = baseCards.get(baseCards.size() - 1);
                for (int j = 0; j < position.tableCards.length; j++)
                {
                    List<Card> tableCards = position.tableCards[j].getCards();

                    Card tableCard = null;
                    if (tableCards.size() > 0)
                    {
                        tableCard = tableCards.get(tableCards.size() - 1);
                    }
                    if ((card.value == 12 && tableCard == null) ||
                            (tableCard != null && Utils.isDifferentColor(card, tableCard)) &&
                                    (card.value == tableCard.value - 1 ||
                                    (tableCard.value == 1 && card.value == 13)))
                    {
                        // Here from is the base index and to is the column index, as
                        // Position.fromBaseToTable expects.
                        Move move = new Move();
                        move.moveType = MoveType.FromBaseToTable;
                        move.card = card;
                        move.from = i;
                        move.to = j;
                        moves.add(move);
                    }
                }
            }
        }

        // Поиск ходов, при которых карты переносятся из одного места игрового поля в другое
        for (int i = 0; i < position.tableCards.length; i++)
        {
            List<Card> iCards = position.tableCards[i].getCards();
            // Every card in the column is tried, not just the top one. That lets a face-up card
            // lying under others be offered as a table-to-table move.
            for (int j = 0; j < iCards.size(); j++)
            {
                Card card = iCards.get(j);
                // Face-down cards cannot be moved, so they are skipped.
                if (card.opened)
                {
                    for (int k = 0; k < position.tableCards.length; k++)
                    {
                        // A card is never offered back to its own column.
                        if (i != k)
                        {
                            List<Card> tableCards = position.tableCards[k].getCards();

                            Card tableCard = null;
                            if (tableCards.size() > 0)
                            {
                                tableCard = tableCards.get(tableCards.size() - 1);
                            }
                            if ((card.value == 12 && tableCard == null) ||
                                    (tableCard != null && Utils.isDifferentColor(card, tableCard)) &&
                                            (card.value == tableCard.value - 1 ||
                                            (tableCard.value == 1 && card.value == 13)))
                            {
                                Move move = new Move();
                                move.moveType = MoveType.FromTableToTable;
                                move.card = card;
                                move.from = i;
                                move.to = k;
                                moves.add(move);
                            }
                        }
                    }
                }
                // Поиск карт, которые можно убрать с игрового поля в базу
                if (j == iCards.size() - 1)
                {
                    // Only the last card of a column, its top, is tested against the bases, using
                    // the same rule as for the opened card.
                    for (int k = 0; k < position.baseCards.length; k++)
                    {
                        List<Card> baseCards = position.baseCards[k].getCards();
                        Card baseCard = null;
                        if (baseCards.size() > 0)
                        {
                            baseCard = baseCards.get(baseCards.size() - 1);
                        }
                        if ((card.value == 13 && baseCard == null) ||
                                (baseCard != null && (card.suit == baseCard.suit &&
                                        (card.value == baseCard.value + 1 ||
                                        (baseCard.value == 13 && card.value == 1)))))
                        {
                            Move move = new Move();
                            move.moveType = MoveType.FromTableToBase;
                            move.card = card;
                            move.from = i;
                            move.to = k;
                            moves.add(move);
                        }
                    }
                }
            }
        }

        // The list is empty when nothing can be played, and it may hold several moves for the same
        // card, one per target pile.
        return moves;
    }
}
