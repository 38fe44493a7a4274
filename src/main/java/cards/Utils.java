package cards;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Полезный набор функций для карточной игры.
 */
public class Utils
{
    /**
     * Delay in milliseconds, used by the delay overload without a delay argument.
     */
    private static final int DELAY = 1000;  // 1 sec.

    /**
     * Get move in list.
     * @param moves list of moves.
     * @param moveType type for search.
     */
    public static Move getMoveByType(List<Move> moves, MoveType moveType)
    {
        // Returns null when no move has the given type.
        Move result = null;
        for (int i = 0; i < moves.size(); i++)
        {
            Move move = moves.get(i);
            if (move.moveType == moveType)
            {
                result = move;
                break;
            }
        }

        return result;
    }

    /**
     * Получение ходов для определенной карты.
     * @param moves список возможных ходов.
     * @param card карта для поиска ходов.
     */
    public static List<Move> getMovesByCard(List<Move> moves, Card card)
    {
        List<Move> result = new ArrayList<>();
        if (card != null)
        {
            for (int i = 0; i < moves.size(); i++)
            {
                Move move = moves.get(i);
                // Cards are compared by identity, so card must be the same instance Generator
                // stored in the move.
                if (move.card == card)
                {
                    result.add(move);
                }
            }
        }

        return result;
    }

    /**
     * Get min card in list of any suit.
     * @param cards list of cards.
     * @param suit suit of cards.
     * @return min card.
     */
    public static Card getMinCard(List<Card> cards, Suit suit)
    {
        Card minCard;
        if (cards.size() > 0)
        {
            minCard = cards.get(0);
            for (int i = 1; i < cards.size(); i++)
            {
                Card card = cards.get(i);
                // Cards not of the given suit always win over cards of that suit. Within each
                // group the lowest value wins, and ties keep the earlier card. For example, with
                // suit Hearts, [hearts 2, spades 9, clubs 5] gives clubs 5.
                if ((minCard.suit == suit && card.suit != suit) || (card.value < minCard.value &&
                        (card.suit != suit || (card.suit == suit && minCard.suit == suit))))
                {
                    minCard = card;
                }
            }
        }
        else
        {
            minCard = null;
        }
        return minCard;
    }

    /**
     * Просмотр на наличие в массиве нужного значения.
     * @param cards массив карт.
     * @param value значение, наличие которого нужно проверить.
     * @return результат сравнения.
     */
    public static boolean isValueInCards(List<Card> cards, int value)
    {
        boolean result = false;
        for (int i = 0; i < cards.size(); i++)
        {
            Card card = cards.get(i);
            if (card.value == value)
            {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Просмотр требуемого условия для двух карт, красный/черный цвет.
     * @param card1 первая карта.
     * @param card2 вторая карта.
     * @return результат сравнения.
     */
    public static boolean isDifferentColor(Card card1, Card card2)
    {
        // True only for a red and black pair. Two red or two black cards give false.
        return ((card1.suit == Suit.Diamonds || card1.suit == Suit.Hearts) &&
            (card2.suit == Suit.Clubs || card2.suit == Suit.Spades))
                || ((card2.suit == Suit.Diamonds || card2.suit == Suit.Hearts)
                && (card1.suit == Suit.Clubs || card1.suit == Suit.Spades));
    }

    /**
     * Просмотр существует ли карта в возможном ходе.
     * @param card карта для проверки.
     * @param moves массив ходов.
     * @return результат сравнения.
     */
    public static boolean isCardInMoves(Card card, List<Move> moves)
    {
        boolean result = false;
        for (int i = 0; i < moves.size(); i++)
        {
            Move move = moves.get(i);
            if (move.card == card)
            {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Выведение строки с данными о картах.
     * @param cards массив карт.
     * @return результат преобразования.
     */
    public static String getCardsAsString(Cards cards)
    {
        // Each card is written as an optional "o" when opened, a suit letter c/d/h/s, and the
        // decimal value, with "~" between cards. Opened hearts 12 followed by closed spades 1
        // gives "oh12~s1".
        String result = "";
        List<Card> tableCards;
        Card card;
        tableCards = cards.getCards();
        for (int i = 0; i < tableCards.size(); i++)
        {
            // Every card writes at least its value, so result is empty only before the first card.
            if (!result.equals(""))
            {
                result += "~";
            }
            card = tableCards.get(i);
            if (card.opened)
            {
                result += "o";
            }
            switch (card.suit)
            {
                case Clubs:
                    result += "c";
                    break;

                case Diamonds:
                    result += "d";
                    break;

                case Hearts:
                    result += "h";
                    break;

                case Spades:
                    result += "s";
                    break;
                default:
                    break;
            }
            result += Integer.toString(card.value);
        }
        return result;
    }

    /**
     * Делаем массив карт по строке.
     * @param source получаемая строка.
     * @return результат преобразования.
     */
    public static Cards getCardsFromString(String source)
    {
        Cards result = new Cards();
        // An empty source gives an empty pile, matching what getCardsAsString writes for one.
        if (!source.equals(""))
        {
            String[] stringCards = source.split("~");
            for (int i = 0; i < stringCards.length; i++)
            {
                Card card = new Card();
                int index = 0;
                // Parsing is positional: the "o" prefix is read first, then one suit letter, then
                // the value.
                if (stringCards[i].charAt(index) == 'o')
                {
                    card.opened = true;
                    index++;
                }
                else
                {
                    card.opened = false;
                }
                switch (stringCards[i].charAt(index++))
                {
                    case 'c':
                        card.suit = Suit.Clubs;
                        break;

                    case 'd':
                        card.suit = Suit.Diamonds;
                        break;

                    case 'h':
                        card.suit = Suit.Hearts;
                        break;

                    case 's':
                        card.suit = Suit.Spades;
                        break;
                    default:
                        // An unknown letter leaves suit unset.
                        break;
                }
                // Integer.parseInt throws NumberFormatException if the rest of the token is not a
                // number.
                card.value = Integer.parseInt(stringCards[i].substring(index));
                result.addCard(card);
            }
        }
        return result;
    }

    /**
     * Delay of some code.
     * @param context context of app.
     * @param listener listener to get event of finishing delay.
     */
    public static void delay(final Context context, final OnActionListener listener)
    {
        // Each call starts its own Timer, cancelled once its task runs so its thread ends. The task
        // runs on the timer's thread, so the listener is posted to the main looper to run on the
        // UI thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                timer.cancel();
                // With a null listener the timer still fires, but nothing is posted.
                if (listener != null)
                {
                    Handler mainHandler = new Handler(context.getMainLooper());
                    mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listener.onAction();
                        }
                    });
                }
            }
        }, DELAY);
    }

    /**
     * Delay of some code.
     * @param context context of app.
     * @param delay delay in milliseconds.
     * @param listener listener to get event of finishing delay.
     */
    public static void delay(final Context context, int delay, final OnActionListener listener)
    {
        // Same as the other overload, with the delay given by the caller in milliseconds.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                timer.cancel();
                if (listener != null)
                {
                    Handler mainHandler = new Handler(context.getMainLooper());
                    mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listener.onAction();
                        }
                    });
                }
            }
        }, delay);
    }
}
