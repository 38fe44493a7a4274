/*
 * Animates a playing card on a table view by giving each card a queue of target states (position,
 * angle, face up or down) that it plays one at a time. move, open and rotate build a target from
 * the state the queue will leave, append it, and animation() starts a Timer for the head of the
 * queue. Each tick steps the card toward its target on the timer thread and posts a redraw to the
 * main looper. On arrival the tick drops the head and starts the next target. draw renders either
 * the card's face, cut from a shared deck sheet, or the shared back image, and static lists track
 * the constructed cards and the running timers.
 */
package cards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Card {
    public final int MOVE_TIMER_DELAY = 10;
    public final int MOVE_STEP = 10;
    public final int OPEN_STEP = 10;
    public final int ROTATE_STEP = 5;
    /**
     * Shared images: deckSkin holds every face in one sheet, and cardBackSkin is what a closed
     * card shows.
     */
    public static Bitmap deckSkin, cardBackSkin;
    /**
     * The size of every card, set by setSize. fillCurrentSkin needs it before it can build a face
     * bitmap.
     */
    private static int width, height;
    public Suit suit;
    public int value;
    public boolean opened;
    /**
     * The face bitmap this card built while opened, or the shared back. Null makes fillCurrentSkin
     * pick a skin again on the next draw.
     */
    private Bitmap currentSkin;
    /**
     * The drawn width during a flip, shrinking to zero and growing back; currentHeight is set to
     * height.
     */
    private int currentWidth, currentHeight;
    private int x, y, angle;
    private boolean animationFlag = false;
    private boolean useCurrentSize = false;
    /**
     * Queued targets. The head is the one being animated, and it is removed only when its timer
     * finishes.
     */
    private List<AnimationParameters> actions = Collections.synchronizedList(new ArrayList<>());
    private AnimationParameters currentParameters = null;
    /**
     * Running animation timers of all cards, read by isClassAnimation and stopAnimation.
     */
    private static List<Timer> timers = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every constructed card is added here and kept until clearCards, so recycleCards can reach
     * them.
     */
    private static List<Card> listCards = new ArrayList<>();

    public Card() {
        listCards.add(this);
    }

    /**
     * Picks a skin only when none exists or the current one was recycled. A closed card reuses the
     * back image; an open card gets a new width x height bitmap with its cell of the deck sheet
     * scaled into it.
     */
    private void fillCurrentSkin() {
        if (currentSkin == null || currentSkin.isRecycled()) {
            if (!opened) {
                currentSkin = cardBackSkin;
            } else {
                int s = 0;
                switch (suit) {
                    case Hearts:
                        s = 0;
                        break;
                    case Diamonds:
                        s = 1;
                        break;
                    case Clubs:
                        s = 2;
                        break;
                    case Spades:
                        s = 3;
                        break;
                }
                int v = value;
                // Value 13 uses the first column; every other value uses its own number as the
                // column index.
                if (v == 13) {
                    v = 0;
                }
                currentSkin = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(currentSkin);
                // The deck sheet holds 13 value columns and 4 suit rows
                double dx = deckSkin.getWidth() / 13.0;
                double dy = deckSkin.getHeight() / 4.0;

                // For a 1300x400 sheet, dx and dy are both 100, so value 5 of Diamonds copies
                // (500,100)-(600,200). Rounding keeps neighbouring cells edge to edge when the
                // sheet size is not an exact multiple.
                int left = (int) Math.round(v * dx);
                int top = (int) Math.round(s * dy);
                int right = (int) Math.round((v + 1) * dx);
                int bottom = (int) Math.round((s + 1) * dy);

                Rect rs = new Rect(left, top, right, bottom);
                Rect rd = new Rect(0, 0, width, height);
                canvas.drawBitmap(deckSkin, rs, rd, null);
            }
        }
    }

    /**
     * Runs one target on its own Timer. Each tick moves x and y by MOVE_STEP and the angle by
     * ROTATE_STEP toward the target, clamping so nothing overshoots, and a flip narrows the drawn
     * width. actionListener runs on the timer thread once every value is reached.
     */
    private void animation(final CardsTable cardsTable, final AnimationParameters parameters, final OnActionListener actionListener) {
        // dx, dy and dAngle each hold only a direction: -1, 0 or 1.
        final int dx = x > parameters.x ? -1 : x < parameters.x ? 1 : 0;
        final int dy = y > parameters.y ? -1 : y < parameters.y ? +1 : 0;
        final int dAngle = angle > parameters.angle ? -1 : angle < parameters.angle ? +1 : 0;
        // A flip happens only if the target's face state differs. oldOpened lets a tick tell the
        // shrinking half from the growing half.
        useCurrentSize = opened != parameters.opened;
        final boolean oldOpened = opened;
        currentWidth = width;
        currentHeight = height;

        // Ticks run on the Timer thread, so the redraws are posted through the main looper.
        final Handler handler = new Handler(cardsTable.getContext().getMainLooper());

        final Timer timer = new Timer();
        timers.add(timer);

        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                animationFlag = true;

                x += dx * MOVE_STEP;
                y += dy * MOVE_STEP;
                if ((dx < 0 && x < parameters.x) || (dx > 0 && x > parameters.x)) {
                    x = parameters.x;
                }
                if ((dy < 0 && y < parameters.y) || (dy > 0 && y > parameters.y)) {
                    y = parameters.y;
                }
                angle += dAngle * ROTATE_STEP;
                if ((dAngle < 0 && angle < parameters.angle) || (dAngle > 0 && angle > parameters.angle)) {
                    angle = parameters.angle;
                }
                if (useCurrentSize) {
                    // With width 100 and OPEN_STEP 10, the width changes by 20 per tick. It
                    // reaches zero after 5 ticks, the face toggles, and it is back to 100 after 5
                    // more.
                    currentWidth += (oldOpened == opened ? -1 : 1) * OPEN_STEP * 2;
                }
                // At zero width the card turns over. The face skin of a card that just closed is
                // recycled, and dropping currentSkin makes the next draw pick the other side.
                if (currentWidth <= 0) {
                    currentWidth = 0;
                    opened = !opened;
                    if (!opened && currentSkin != null){
                        currentSkin.recycle();
                    }
                    currentSkin = null;
                }
                if (currentWidth > width) {
                    currentWidth = width;
                }
                // Without a flip, currentWidth already equals width, so only position and angle
                // decide when the animation ends.
                if (angle == parameters.angle && x == parameters.x && y == parameters.y && width == currentWidth) {
                    // Turns above 360 are reduced, e.g. 450 becomes 90, and negative turns become the
                    // same angle counted forward, e.g. -90 becomes 270.
                    if (angle > 360) {
                        angle = angle % 360;
                    } else if (angle < 0) {
                        angle = angle % 360 + 360;
                    }
                    useCurrentSize = false;

                    animationFlag = false;
                    timer.cancel();
                    timer.purge();
                    timers.remove(timer);
                    // Locks on the card, as animation() does, so the head is removed before the
                    // listener's call to animation() looks at the queue.
                    synchronized (Card.this) {
                        actions.remove(currentParameters);
                        currentParameters = null;
                    }
                    if (actionListener != null) {
                        actionListener.onAction();
                    }
                }
                // Posted on every tick, the last one included, so the final position gets drawn.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cardsTable.invalidate();
                    }
                });
            }
        }, parameters.delay > 0 ? parameters.delay : MOVE_TIMER_DELAY, MOVE_TIMER_DELAY);
    }

    /**
     * Applies to all cards. Skins built earlier keep their bitmap size, but draw scales them into
     * the new rectangle.
     */
    public static void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public void setXY(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setAngle(int a) {
        angle = a;
    }

    public void draw(Canvas canvas) {
        fillCurrentSkin();
        if (currentSkin == null) {
            return;
        }

        // Centres the narrowed image horizontally during a flip; dy stays zero while currentHeight
        // equals height.
        int dx = (width - currentWidth) / 2;
        int dy = (height - currentHeight) / 2;

        // Any exception while drawing is dropped, and the card is skipped for this frame.
        try {
            RectF rs = new RectF(0, 0, currentSkin.getWidth(), currentSkin.getHeight());
            RectF rd = useCurrentSize ? new RectF(x + dx, y + dy, (x + dx + currentWidth), (y + dy + currentHeight)) : new RectF(x, y, x + width, y + height);
            Matrix matrix = new Matrix();
            // The skin is scaled into the destination rectangle. The rotation is applied first, in
            // skin coordinates, so the card turns about its centre.
            matrix.setRectToRect(rs, rd, Matrix.ScaleToFit.FILL);
            matrix.preRotate(angle, currentSkin.getWidth() / 2, currentSkin.getHeight() / 2);
            canvas.drawBitmap(currentSkin, matrix, null);
        } catch (Exception e) {
        }
    }

    /**
     * The parameters are those of getCurrentParameters, and only x and y are replaced.
     */
    public Card move(final CardsTable table, int x, int y, final OnActionListener listener) {
        AnimationParameters parameters = getCurrentParameters();
        parameters.x = x;
        parameters.y = y;
        parameters.table = table;
        parameters.listener = listener;

        // Chained calls such as move(...).open(...) run in order, because each one starts from the
        // previous target.
        addAction(parameters);

        return this;
    }

    /**
     * The flip target is the opposite of the state the queued actions leave.
     */
    public Card open(final CardsTable table, final OnActionListener listener) {
        AnimationParameters parameters = getCurrentParameters();
        parameters.opened = !parameters.opened;
        parameters.table = table;
        parameters.listener = listener;

        addAction(parameters);

        return this;
    }

    /**
     * The angle is an absolute target, not a turn by that amount; the last tick brings it back
     * into range.
     */
    public Card rotate(final CardsTable table, int angle, final OnActionListener listener) {
        AnimationParameters parameters = getCurrentParameters();
        parameters.angle = angle;
        parameters.table = table;
        parameters.listener = listener;

        addAction(parameters);

        return this;
    }

    /**
     * Starts the head of the queue unless it is already running, so repeated addAction calls start
     * at most one timer at a time per card. The wrapped listener calls the caller's listener, then
     * calls this method again for the next target.
     */
    public synchronized void animation() {
        if (actions.size() > 0) {
            final AnimationParameters parameters = actions.get(0);
            if (parameters == currentParameters) {
                return;
            }
            currentParameters = parameters;
            OnActionListener action = new OnActionListener() {
                @Override
                public void onAction() {
                    if (parameters.listener != null) {
                        parameters.listener.onAction();
                    }
                    animation();
                }
            };
            animation(parameters.table, parameters, action);
        }
    }

    /**
     * Lets a caller queue its own parameters, with its own delay. Those built by move, open and
     * rotate keep delay -1, so their first tick comes after MOVE_TIMER_DELAY ms. parameters.table
     * must be set, because the timer needs its context.
     */
    public Card addAction(AnimationParameters parameters) {
        actions.add(parameters);
        animation();
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getAngle() {
        return angle;
    }

    /**
     * The state the card has once its queued actions have run: the last queued target, or the
     * card's own state when nothing is queued.
     */
    public AnimationParameters getCurrentParameters() {
        AnimationParameters parameters = new AnimationParameters();
        // Taking a snapshot array avoids iterating the synchronized list while a timer thread
        // removes its head.
        AnimationParameters[] queued = actions.toArray(new AnimationParameters[0]);
        AnimationParameters last = queued.length > 0 ? queued[queued.length - 1] : null;
        parameters.x = last != null ? last.x : x;
        parameters.y = last != null ? last.y : y;
        parameters.angle = last != null ? last.angle : angle;
        parameters.opened = last != null ? last.opened : opened;
        return parameters;
    }

    public boolean isAnimation() {
        return animationFlag;
    }

    public void recycleCurrentSkin() {
        // Closed cards show the shared back skin, so only opened cards recycle theirs; an opened
        // card that is not drawn yet, or is mid-flip, has none.
        if (opened && currentSkin != null && !currentSkin.isRecycled()) {
            try {
                currentSkin.recycle();
            } catch (Exception e) {
            }
        }
    }

    /**
     * True while any card has an animation timer running.
     */
    public static boolean isClassAnimation() {
        return !timers.isEmpty();
    }

    /**
     * Cancels every timer, last first. Each card's queue, currentParameters and animationFlag keep
     * their values.
     */
    public static void stopAnimation() {
        for (int i = timers.size() - 1; i >= 0; i--) {
            try {
                Timer t = timers.get(i);
                t.cancel();
                t.purge();
            } catch (Exception e) {
            }

        }
        timers.clear();
    }

    /**
     * Recycles the face bitmaps of all registered cards and ignores failures. A card can still be
     * drawn afterwards, because fillCurrentSkin replaces a recycled skin.
     */
    public static void recycleCards() {
        for (int i = listCards.size() - 1; i >= 0; i--) {
            try {
                listCards.get(i).recycleCurrentSkin();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only forgets the cards for recycleCards; the cards themselves and their timers are left as
     * they are.
     */
    public static void clearCards() {
        listCards.clear();
    }
}
