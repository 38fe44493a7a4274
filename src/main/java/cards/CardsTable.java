/*
 * A custom Android View that paints a card table and turns taps into moves. Each frame paints the
 * wallpaper, eleven placeholder layers, the cards of the current Position and the buttons; cards
 * that are still animating are painted last. A press asks the Generator for the legal moves and
 * picks one with a single tap, or with two taps (source, then target), and applies it through
 * makeMove. makeMove changes the Position and gives every card a new animation target. Layout
 * comes from the view size: card height is a quarter of the view height, and the columns come from
 * splitting the width. Skins are shared with all cards through static fields on Card.
 */
package cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veldavia.solitaire.R;
import com.veldavia.solitaire.Sounds;

import java.util.ArrayList;
import java.util.List;

/*
 * Игровое поле для карточных игр
 */
public class CardsTable extends View {
	private int CARD_STEP = 5;
	/**
	 * Set at the start of each onDraw and read by every draw helper, so those helpers paint only
	 * into the frame being drawn.
	 */
	private Canvas canvas;
	private Bitmap wallpaper;
	private Bitmap deckSkin;
	private Bitmap cardBackSkin;
	/**
	 * Game state that is drawn and hit-tested; while it is null, drawCards paints no cards and
	 * taps make no moves.
	 */
	private Position position;
	/**
	 * Zero until setCardSize has run; deal, setInitPositions and updateCardsPositions treat zero
	 * as layout not yet known.
	 */
	private int cardWidth;
	private int cardHeight;
	/**
	 * Lists the legal moves for the position; taps make no moves while it is null.
	 */
	private Generator generator;
	/**
	 * Eleven placeholder outlines: per setLayerPosition, four for base piles on the top row and
	 * seven for table columns on the second row.
	 */
	private Layer[] layers;

	/**
	 * Set by deal when it is called before the card size is known; draw then runs deal on a later
	 * frame once cardWidth is non-zero.
	 */
	private boolean dealFlag = false;

	/**
	 * While true, both move taps and button clicks are ignored.
	 */
	private boolean isDelay = false;
	private boolean isMove = false;
	/**
	 * Press coordinates from the last ACTION_DOWN, compared with the release point in
	 * onTouchEvent.
	 */
	private int clickX;
	private int clickY;

	/**
	 * First tap of a two-tap move, a source card found in a legal move; held until the next tap
	 * picks the target, null when nothing is pending.
	 */
	private ClickInfo lastClick;

	/**
	 * Cards raised by selectCard; isSelect tests membership and also removes the card it finds.
	 */
	private List<Card> selectedCards;

	/**
	 * Refilled each frame by drawCards(List) with cards still animating, then painted after all
	 * piles so moving cards show on top.
	 */
	private List<Card> animationCards;
	private List<Button> buttons;

	/**
	 * None blocks move taps only; checkButtonsClick does not look at the mode, so buttons still
	 * respond.
	 */
	private CardsTableMode mode = CardsTableMode.Game;
	private Sounds sounds;

	private OnGameOverListener gameOverListener;
	private OnSizeChangedListener sizeChangedListener;
	private OnCardsDealedListener cardsDealedListener;
	private OnMoveListener moveListener;

    /**
     * Both constructors create the same empty lists, decode the default skins and build the
     * layers; sizes and places come later from onSizeChanged.
     */
    public CardsTable(Context context) {
		super(context);
		this.selectedCards = new ArrayList<>();
		this.animationCards = new ArrayList<>();
		this.buttons = new ArrayList<>();
		loadDefaultSkins();
		createLayers();
    }

    public CardsTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.selectedCards = new ArrayList<>();
		this.animationCards = new ArrayList<>();
		this.buttons = new ArrayList<>();
		loadDefaultSkins();
		createLayers();
	}

	/*
	 * Draw game play field
	 */
	private void draw() {
		// Recomputed every frame, so cardWidth becomes non-zero as soon as the view has a height,
		// even before onSizeChanged.
		setCardSize();
		// A pending deal replaces painting in this frame; deal clears dealFlag and queues card
		// animations that later frames paint.
		if (cardWidth != 0 && dealFlag) {
			deal();
		}
		else {
			// Paint order sets stacking: wallpaper at the bottom, then layers, cards and buttons
			// on top.
			drawWallpaper();
			drawLayer();
			drawCards();
			drawButtons();
		}
	}

	/*
	 * Установить размеры карт
	 */
	private void setCardSize() {
		double c;
		int h;

		h = getHeight();
		// Example: height 800 gives cardHeight 200; a 100×140 back skin then gives cardWidth = 100
		// × 200 / 140 = 142.857, truncated to 142.
		c = h * 0.25;
		cardHeight = (int) Math.round(c);
		cardWidth = (int) (cardBackSkin.getWidth() * ((double) cardHeight / cardBackSkin.getHeight()));
		// The size is static on Card, so every card is drawn and hit-tested at this size.
		Card.setSize(cardWidth, cardHeight);
	}

	/*
	 * Рисуем обои на игровом поле
	 */
	private void drawWallpaper() {
		Rect srcRect, dstRect;

		// The whole wallpaper is stretched to the view, so its aspect ratio is not kept.
		srcRect = new Rect(0, 0, wallpaper.getWidth(), wallpaper.getHeight());
		dstRect = new Rect(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(wallpaper, srcRect, dstRect, null);
	}

	/*
	 * Рисуем слои, в слоях выделяются места для колод карт
	 */
	private void drawLayer() {
		int i;

		if (layers != null)
			for (i = 0; i < layers.length; i++) {
				layers[i].draw(canvas);
			}
	}

	/*
	 * Нарисовать колоды карт
	 */
	private void drawCards() {
		if (position != null) {
			// Cleared first because the drawCards(List) calls below refill it for this frame.
			animationCards.clear();
			drawDeck();
			drawOpenedCards();
			drawBaseCards();
			drawTableCards();
			// Drawn after every pile, so animating cards stay above the static ones.
			drawAnimationCards(animationCards);
		}
	}

	/*
	 * Нарисовать список анимированных карт
	 */
	private void drawAnimationCards(List<Card> cards) {
		Card card;
		int i;

		for (i = 0; i < cards.size(); i++) {
			card = cards.get(i);
			card.draw(canvas);
		}
	}

	/*
	 * Нарисовать набор карт.
	 * Неанимированные карты рисуются, анимированные попадают
	 * в collection animationcards для последующей отрисовки.
	 */
	private void drawCards(List<Card> cards) {
		Card card;
		int i;

		for (i = 0; i < cards.size(); i++) {
			card = cards.get(i);
			if (card.isAnimation()) {
				animationCards.add(card);
			}
			else {
				card.draw(canvas);
			}
		}
	}

	/*
	 * Нарисовать колоду карт
	 */
	private void drawDeck() {
		List<Card> cards;

		cards = position.deck.getCards();
		drawCards(cards);
	}

	/*
	 * Нарисовать открытые карты
	 */
	private void drawOpenedCards() {
		List<Card> cards;

		cards = position.openedCards.getCards();
		drawCards(cards);
	}

	/*
	 * Нарисовать карты в базе
	 */
	private void drawBaseCards() {
		List<Card> cards;
		int i;

		for (i = 0; i < position.baseCards.length; i++) {
			cards = position.baseCards[i].getCards();
			drawCards(cards);
		}
	}

	/*
	 * Нарисовать карты на игровом столе
	 */
	private void drawTableCards() {
		List<Card> cards;
		int i;

		for (i = 0; i < position.tableCards.length; i++) {
			cards = position.tableCards[i].getCards();
			drawCards(cards);
		}
	}

	/*
	 * Рисуем кнопки
	 */
	private void drawButtons() {
		Button button;
		int i;

		for (i = 0; i < buttons.size(); i++) {
			button = buttons.get(i);
			button.draw(canvas);
		}
	}

	/*
	 * Пользователь кликнул на игровое поле
	 */
	private void userTapped(MotionEvent event) {
		ClickInfo clickInfo;
		Move move;
		MoveType moveType;
		int x, y, i;
		List<Move> moves;
		List<Move> resultMoves;

		x = (int) event.getX();
		y = (int) event.getY();
		// Buttons are checked on every press, before the game guard, whether or not a generator or
		// position is set.
		checkButtonsClick(x, y);
		if (generator != null && position != null
				&& !Card.isClassAnimation() && !isDelay
				&& !(mode == CardsTableMode.None)) {
			clickInfo = getClickInfo(x, y);
			// Moves are regenerated on every tap from the current position, so they always match
			// the cards shown.
			moves = generator.generate(position);
			resultMoves = Utils.getMovesByCard(moves, clickInfo.card);
			// One-tap rule, applied only when no first tap is pending: a card with exactly one
			// legal move, or a king (value 13) with any moves, plays the first listed move.
			// Example: a king that fits two empty columns goes to the first one listed.
			if ((resultMoves.size() == 1
					||	(clickInfo.card != null
						&& clickInfo.card.value == 13
						&& resultMoves.size() > 0))
					&& lastClick == null)
			{
				makeMove(resultMoves.get(0));
				lastClick = null;
			}
			else if (clickInfo.cardsClick && lastClick == null) {
				move = Utils.getMoveByType(moves, MoveType.NewCard);
				makeMove(move);
			}
			else if (lastClick == null) {
				// Otherwise the tap is remembered as a source only if its card appears in some
				// legal move; other taps are dropped.
				if (Utils.isCardInMoves(clickInfo.card, moves)) {
					lastClick = clickInfo;
				}
			}
			else {
				// Second tap: the kinds of the two taps give a move type, and a move must match
				// the source card, that type and the target column numColumn. Any other pair, such
				// as deck then table, plays nothing.
				moveType = null;
				if (lastClick.openedCardsClick && clickInfo.baseClick)
					moveType = MoveType.FromCardsToBase;
				else if (lastClick.openedCardsClick && clickInfo.tableClick)
					moveType = MoveType.FromCardsToTable;
				else if (lastClick.baseClick && clickInfo.tableClick)
					moveType = MoveType.FromBaseToTable;
				else if (lastClick.tableClick && clickInfo.baseClick)
					moveType = MoveType.FromTableToBase;
				else if (lastClick.tableClick && clickInfo.tableClick)
					moveType = MoveType.FromTableToTable;
				if (moveType != null) {
					for (i = 0; i < moves.size(); i++) {
						if ((moves.get(i).card == lastClick.card) &&
								(moves.get(i).moveType == moveType) &&
								(moves.get(i).to == clickInfo.numColumn)) {
							move = moves.get(i);
							makeMove(move);
							break;
						}
					}
				}
				// Cleared whether or not a move was found, so a second tap that misses cancels the
				// pending source.
				lastClick = null;
			}
		}
	}

	/*
	 * Получить информацию по клику на столе
	 */
	private ClickInfo getClickInfo(int x, int y) {
		int i;
		int tableCardSize;
		int cx, cy, cw, ch;
		List<Card> cards;
		Card card;
		int sd = 0;
		ClickInfo clickInfo;
		int w = getWidth();
		// Example: width 700 with 7 columns gives tableCardSize 100; with cardWidth 72, sd is 14,
		// used both as the side margin in a column and as the top margin.
		tableCardSize = w / position.tableCards.length;
		sd = (tableCardSize - cardWidth) / 2;

		clickInfo = new ClickInfo();
		clickInfo.x = x;
		clickInfo.y = y;
		// Scanned from the last card, the one painted on top, so overlapping cards resolve to the
		// visible one.
		if (position.deck.count() > 0) {
			cards = position.deck.getCards();
			for (i = cards.size() - 1; i >= 0; i--) {
				card = cards.get(i);
				cx = card.getX();
				cy = card.getY();
				cw = card.getWidth();
				ch = card.getHeight();
				if ((x >= cx) && (x <= cx + cw) && (y >= cy) && (y <= cy + ch)) {
					clickInfo.card = card;
					clickInfo.cardsClick = true;
					break;
				}
			}
		} else if ((x >= sd) && (x <= sd + cardWidth) && (y >= sd) && (y <= sd + cardHeight)) {
			clickInfo.card = null;
			clickInfo.cardsClick = true;
		}
		// The checks run in turn without returning, so a later hit overwrites card and numColumn,
		// while flags set by earlier hits stay true.
		if (position.openedCards.count() > 0) {
			cards = position.openedCards.getCards();
			for (i = cards.size() - 1; i >= 0; i--) {
				card = cards.get(i);
				cx = card.getX();
				cy = card.getY();
				cw = card.getWidth();
				ch = card.getHeight();
				if ((x >= cx) && (x <= cx + cw) && (y >= cy) && (y <= cy + ch)) {
					clickInfo.card = card;
					clickInfo.openedCardsClick = true;
					break;
				}
			}
		}
		for (i = 0; i < position.baseCards.length; i++) {
			cards = position.baseCards[i].getCards();
			if (cards.size() > 0) {
				// The break below leaves only this pile's card loop; the empty-slot break further
				// down leaves the whole base loop.
				for (int j = cards.size() - 1; j >= 0; j--) {
					card = cards.get(j);
					cx = card.getX();
					cy = card.getY();
					cw = card.getWidth();
					ch = card.getHeight();
					if ((x >= cx) && (x <= cx + cw) && (y >= cy) && (y <= cy + ch)) {
						clickInfo.card = card;
						clickInfo.baseClick = true;
						clickInfo.numColumn = i;
						break;
					}
				}
			} else {
				// An empty base pile i sits in column i + 3 of the top row; with the numbers
				// above, pile 0 is at x = 314.
				int ax = (i + 3) * tableCardSize + sd;
				if ((x >= ax) && (x <= ax + cardWidth) && (y >= sd) && (y <= sd + cardHeight)) {
					clickInfo.baseClick = true;
					clickInfo.numColumn = i;
					break;
				}
			}
		}
		// Top of the table row: a margin, the top-row card, then another margin; sd 14 and
		// cardHeight 200 give 228.
		int offsetY = sd*2 + cardHeight;
		for (i = 0; i < position.tableCards.length; i++) {
			cards = position.tableCards[i].getCards();
			if (cards.size() > 0) {
				for (int j = cards.size() - 1; j >= 0; j--) {
					card = cards.get(j);
					cx = card.getX();
					cy = card.getY();
					cw = card.getWidth();
					ch = card.getHeight();
					if ((x >= cx) && (x <= cx + cw) && (y >= cy) && (y <= cy + ch)) {
						clickInfo.card = card;
						clickInfo.tableClick = true;
						clickInfo.numColumn = i;
						break;
					}
				}
			} else {
				// An empty column is hit-tested against its placeholder slot, as no cards carry
				// coordinates there.
				int ax = tableCardSize * i + sd;
				int ay = offsetY;
				if ((x >= ax) && (x <= ax + cardWidth) && (y >= ay) && (y <= ay + cardHeight)) {
					clickInfo.tableClick = true;
					clickInfo.numColumn = i;
					break;
				}
			}
		}
		return clickInfo;
	}

	/*
	 * Выбирает карту колоды по координатам
	 */
	private Card getClickedCard(int x, int y) {
		int i;
		Card card;
		List<Card> cards;
		int cx, cy, cw, ch;

		// Hit-tests deck cards from the first one on and hands the first hit to selectCard; the
		// hit is reported only through that call.
		cards = position.deck.getCards();
		for (i = 0; i < cards.size(); i++) {
			card = cards.get(i);
			cx = card.getX();
			cy = card.getY();
			cw = card.getWidth();
			ch = card.getHeight();
			if ((x >= cx) && (x <= cx + cw) && (y >= cy) && (y <= cy + ch)) {
				selectCard(card);
				break;
			}
		}
		return null;
	}

	/*
	 * Проверить клики по кнопкам на столе
	 */
	private void checkButtonsClick(int x, int y) {
		Button button;
		int i;

		// Button clicks are ignored while any card animates or a delay is active.
		if (!Card.isClassAnimation() && !isDelay) {
			for (i = 0; i < buttons.size(); i++) {
				button = buttons.get(i);
				button.click(x, y);
			}
		}
	}

	/*
	 * проверяет была ли до этого карта активна
	 */
	private boolean isSelect(Card card ) {
		// Tests and deselects in one step: a card that is found is also removed from
		// selectedCards.
		boolean result = false;

		for ( int i = 0; i < selectedCards.size(); i++ ) {
			if ( selectedCards.get( i ) == card ) {
				selectedCards.remove( i );
				result = true;
				break;
			}
		}
		return result;
	}

	/*
	 * Установить текстуры по умолчанию
	 */
	private void loadDefaultSkins() {
		this.wallpaper = BitmapFactory.decodeResource(getResources(), R.drawable.wood2_wallpaper);
		this.deckSkin = BitmapFactory.decodeResource(getResources(), R.drawable.atlas_skin);
		this.cardBackSkin = BitmapFactory.decodeResource(getResources(), R.drawable.atlas_cardback_skin);
		// Static on Card, so every card draws with these bitmaps.
		Card.cardBackSkin = this.cardBackSkin;
		Card.deckSkin = this.deckSkin;
	}

	/*
	 * Создает слои на игровом поле
	 */
	private void createLayers() {
		int i;
		Bitmap layerImg;
		Layer layer;

		// One bitmap is decoded for each layer, eleven in all.
		layers = new Layer[11];
		for (i = 0; i < layers.length; i++) {
			layerImg = BitmapFactory.decodeResource(getResources(), R.drawable.btn_default);
			layer = new Layer(layerImg);
			layers[i] = layer;
		}
		// This runs only from the constructors, before any position is set.
		// Sizes and places come from onSizeChanged.
		if (position != null) {
			setLayerSize();
			setLayerPosition();
		}
	}

	/*
	 * Устанавливает размеры для всех слоев
	 */
	private void setLayerSize() {
		int i;
		Layer l;

		if (layers != null)  {
			for (i = 0; i < layers.length; i++) {
				l = layers[i];
				l.setWidth(cardWidth);
				l.setHeight(cardHeight);
			}
		}
	}

	/*
	 * Устанавливаем позиция для слоев
	 */
	private void setLayerPosition() {
		int i, cx, cy, sd;
		int offsetX, offsetY;

		// Here the width is split into a fixed seven columns, with sd centring a card in its
		// column as elsewhere.
		offsetX = getWidth() / 7;
		sd = (offsetX - cardWidth) / 2;
		offsetY = sd * 2 + cardHeight;
		if (layers != null) {
			for (i = 0; i < layers.length; i++) {
				// Layers 0–3 go to columns 3–6 of the top row; layers 4–10 go to columns 0–6 of
				// the second row, starting at sd * 2 + cardHeight.
				if (i >= 0 && i < 4) {
					cx = (i + 3) * offsetX + sd;
					cy = sd;
				}
				else
				{
					cx = (i - 4) * offsetX + sd;
					cy = offsetY;
				}
				layers[i].setLeft(cx);
				layers[i].setTop(cy);
			}
		}
	}

	protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		// Card size comes first because layer size and placement both read cardWidth and
		// cardHeight.
		setCardSize();
		setLayerSize();
		setLayerPosition();
		if (sizeChangedListener != null) {
			sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
		}
	}

	/*
	 * Вносим ход в игру и обновляем скрин
	 */
	public void makeMove(Move move) {
		if (move != null) {
			// The position changes first, then every card gets a fresh animation target from the
			// new layout, and the listener is told last.
			position.makeMove(move);
			updateCardsPositions();
			if (moveListener != null)
				moveListener.onMove();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		this.canvas = canvas;
		draw();
	}

	public boolean onTouchEvent(MotionEvent event) {
		CardsTableMode currentMode;
		int x, y, deltaY, deltaX;

		currentMode = this.mode;
		// Move logic runs on the press, not on release; MOVE and UP only update the press
		// bookkeeping.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			clickX = (int)event.getX();
			clickY = (int)event.getY();
			isMove = false;
			userTapped(event);
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			isMove = true;
		}
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			x = (int) event.getX();
			y = (int) event.getY();
			deltaY = Math.abs(clickY - y);
			deltaX = Math.abs(clickX - x);
			if (generator != null && position != null
					&& !Card.isClassAnimation() && !isDelay
					&& !(currentMode == CardsTableMode.None)) {
			}
			isMove = false;
		}
		// Returning true claims the gesture, so the view keeps getting MOVE and UP events after
		// DOWN.
		return true;
	}

	/*
	 * Сменить текстуру на карты
	 */
	public void setDeckSkin(int skinIndex) {
		// The old bitmap is recycled before the new one is decoded; an unknown index falls back to
		// the atlas skin, and invalidate repaints with the new one.
		deckSkin.recycle();
		Card.recycleCards();
		switch (skinIndex) {
			case 0:
				deckSkin = BitmapFactory.decodeResource(getResources(), R.drawable.atlas_skin);
				break;
			case 1:
				deckSkin = BitmapFactory.decodeResource(getResources(), R.drawable.russian_skin);
				break;
			case 2:
				deckSkin = BitmapFactory.decodeResource(getResources(), R.drawable.slav_skin);
				break;
			default:
				deckSkin = BitmapFactory.decodeResource(getResources(), R.drawable.atlas_skin);
				break;
		}
		Card.deckSkin = deckSkin;
		invalidate();
	}

	/*
	 * Сменить текстуру на рубашку
	 */
	public void setCardBackSkin(int skinIndex) {
		// setCardSize scales cardWidth from this bitmap's proportions, so a back skin with a
		// different shape changes the card width from the next frame.
		cardBackSkin.recycle();
		switch (skinIndex) {
			case 0:
				cardBackSkin = BitmapFactory.decodeResource(getResources(), R.drawable.atlas_cardback_skin);
				break;
			case 1:
				cardBackSkin = BitmapFactory.decodeResource(getResources(), R.drawable.blue_flowers_cardback_skin);
				break;
			case 2:
				cardBackSkin = BitmapFactory.decodeResource(getResources(), R.drawable.rider_cardback_skin);
				break;
			case 3:
				cardBackSkin = BitmapFactory.decodeResource(getResources(), R.drawable.russian_cardback_skin);
				break;
			case 4:
				cardBackSkin = BitmapFactory.decodeResource(getResources(), R.drawable.cyan_ornament_cardback_skin);
				break;
			default:
				cardBackSkin = BitmapFactory.decodeResource(getResources(), R.drawable.atlas_cardback_skin);
				break;
		}
		Card.cardBackSkin = this.cardBackSkin;
		invalidate();
	}

	/*
	 * Установить текстуру обоев
	 */
	public void setWallpaper() {

	}

	/*
	 * Установить начальвую позицию карт на игровом поле
	 */
	public void setInitPositions() {
		int tableCardSize;
		int cx, cy, w;
		int count;
		int i;
		List<Card> cards;
		Card card;

		// Places all deck cards at once at the deck slot (cx, cx) with no animation; it does
		// nothing before the card size is known.
		if (cardWidth != 0) {
			w = getWidth();
			tableCardSize = w / position.tableCards.length;
			cx = (tableCardSize - cardWidth) / 2;
			cy = cx;
			cards = position.deck.getCards();
			count = cards.size();
			for (i = 0; i < count; i++) {
				card = cards.get(i);
				card.setXY(cx, cy);
			}
		}
	}

	/*
	 * Устанавливает начальные углы для всех карт в колодах
	 */
	public void setInitAngle() {

	}

	/*
	 * Устанавливает новые координаты карт
	 */
	public void updateCardsPositions() {
		int i, j, w, count, currentX;
		int tableCardSize, y, table_cards_step;
		Card card;
		List<Card> cards;
		int sd = 0;
		w = getWidth();
		AnimationParameters animationParameters;

		// Gives each card a target: the deck at (sd, sd) face down, opened cards stacked in column
		// 1 face up, base pile j in column 3 + j, and table columns on the second row.
		if (cardWidth > 0) {
			tableCardSize = w / position.tableCards.length;
			sd = (tableCardSize - cardWidth) / 2;
			if (position.deck.count() > 0) {
				cards = position.deck.getCards();
				count = cards.size();
				for (i = 0; i < count; i++) {
					card = cards.get(i);
					animationParameters = new AnimationParameters();
					animationParameters.x = sd;
					animationParameters.y = sd;
					animationParameters.angle = 0;
					animationParameters.opened = false;
					animationParameters.table = this;
					card.addAction(animationParameters);
				}
			}
			if (position.openedCards.count() > 0) {
				currentX = sd + tableCardSize;
				cards = position.openedCards.getCards();
				count = cards.size();
				for (i = 0; i < count; i++) {
					card = cards.get(i);
					animationParameters = new AnimationParameters();
					animationParameters.x = currentX;
					animationParameters.y = sd;
					animationParameters.angle = 0;
					animationParameters.opened = true;
					animationParameters.table = this;
					card.addAction(animationParameters);
				}
			}
			for (j = 0; j < position.baseCards.length; j++) {
				if (position.baseCards[j].count() > 0) {
					currentX = (3 + j) * tableCardSize + sd;
					cards = position.baseCards[j].getCards();
					count = cards.size();
					for (i = 0; i < count; i++) {
						card = cards.get(i);
						animationParameters = new AnimationParameters();
						animationParameters.x = currentX;
						animationParameters.y = sd;
						animationParameters.angle = 0;
						animationParameters.opened = true;
						animationParameters.table = this;
						card.addAction(animationParameters);
					}
				}
			}
			y = sd*2 + cardHeight;
			// Example: cardHeight 200 gives a step of 40, so the third card (i = 2) in a column
			// lands at y = 228 + 80 = 308.
			table_cards_step = cardHeight / 5;
			for (j = 0; j < position.tableCards.length; j++) {
				if (position.tableCards[j].count() > 0) {
					currentX = j * tableCardSize + sd;
					cards = position.tableCards[j].getCards();
					count = cards.size();
					for (i = 0; i < count; i++) {
						card = cards.get(i);
						animationParameters = new AnimationParameters();
						animationParameters.x = currentX;
						animationParameters.y = table_cards_step * i + y;
						animationParameters.angle = 0;
						// Only the bottom card of each column is forced face up; the others keep
						// their current opened state.
						animationParameters.opened = i == count - 1 ? true : card.opened;
						animationParameters.table = this;
						card.addAction(animationParameters);
					}
				}
			}
		}
	}

	/*
	 * Инициализация перед началом игры
	 */
	public void init() {
		// Call after setPosition: only the deck is laid out here, and it needs the card size.
		setInitPositions();
		setInitAngle();
	}

	/*
	 * Раздаем карты, задаем координаты для каждой колоды
	 */
	public void deal() {
		// Before the card size is known the deal is only flagged, and draw runs it once the view
		// has been measured.
		if (cardWidth == 0) {
			dealFlag = true;
		}
		else
		{
			dealFlag = false;
			updateCardsPositions();
			onCardsDealed();
		}
	}

	/*
	 * Дожидаемся окончании анимации раздачи карт
	 */
	private void onCardsDealed() {
		// Polls via Utils.delay: while any card still animates it reschedules itself, and it tells
		// the listener once animation is over; with no listener it stops.
		Utils.delay(getContext(), new OnActionListener() {
			@Override
			public void onAction() {
				if (cardsDealedListener != null) {
					if (!Card.isClassAnimation()) {
						cardsDealedListener.onCardsDealed();
					}
					else {
						onCardsDealed();
					}
				}
			}
		});
	}

	/*
	 * активация каты
	 */
	public void selectCard(Card card) {
		Card chooseCard;
		int y;

		// Any other selected card is lowered back to 2.5 × cardHeight (500 for height 200) and
		// removed from the selection.
		if ( position != null ) {
			// гасим прошлую выбраную карту
			for ( int i = 0; i < selectedCards.size(); i++ ) {
				chooseCard = selectedCards.get( i );
				if ( chooseCard != card ) {
					selectedCards.remove( chooseCard );
					y = cardHeight * 2 + cardHeight / 2;
					chooseCard.move( this, chooseCard.getX(), y, null );
				}
			}
		}
		// isSelect has already removed the card when it returns true; a selected card drops to 2.5
		// × cardHeight, and a new one rises to 2.25 × cardHeight (450 for height 200).
		if ( isSelect( card ) ) {
			selectedCards.remove( card );
			y = cardHeight * 2 + cardHeight / 2;
			card.move( this, card.getX(), y, null );
		} else {
			selectedCards.add( card );
			y = cardHeight * 2 + cardHeight / 4;
			card.move( this, card.getX(), y, null );
		}
	}

	/*
	 * Возвращает выбранные карты
	 */
	public List<Card> getSelectedCards() {
		return selectedCards;
	}

	/*
	 * Очистить список выбранных карт
	 */
	public void clearSelectedCards() {
		selectedCards.clear();
	}

	/*
	 * Установить режим работы стола
	 */
	public void setMode( CardsTableMode value ) {
		this.mode = value;
	}

	/*
	 * Получить режим работы игрового поля
	 */
	public CardsTableMode getMode() {
		return this.mode;
	}

	/*
	 * Назначить звуки для карточного стола
	 */
	public void setSounds(Sounds value) {
		this.sounds = value;
	}

	/*
	 * Получить звуки, назначенные для карточного стола
	 */
	public Sounds getSounds() {
		return this.sounds;
	}

	/*
	 * Устанавливает генератор ходов для стола
	 */
	public void setGenerator(Generator value) {
		this.generator = value;
	}

	/*
	 * Установить позицию для стола
	 */
	public void setPosition(Position value) {
		this.position = value;
	}

	/*
	 * Добавить кнопку на стол
	 */
	public void addButton(Button button) {
		// A button that is already in the list, by indexOf, is not added again, but the view still
		// repaints.
		if (buttons.indexOf(button) < 0) {
			buttons.add(button);
		}
		invalidate();
	}

	/*
	 * Очистить collection кнопок на игровом столе
	 */
	public void clearButtons() {
		buttons.clear();
	}

	/*
	 * Обновить картинку
	 */
	public void update() {
		// Posts invalidate to the main looper, so update can be called from a thread other than
		// the UI thread.
		Handler refresh = new Handler(getContext().getMainLooper());
		refresh.post(new Runnable() {
			public void run()
			{
				invalidate();
			}
		});
	}

    /*
     * Free all resources
     */
    public void free() {
        // Recycles all three bitmaps; the table should not be drawn after this, since drawing a
        // recycled bitmap fails.
        cardBackSkin.recycle();
        deckSkin.recycle();
        wallpaper.recycle();
    }

    /*
     * Установить слушателя окончания игры
     */
	public void setOnGameOverListener(OnGameOverListener value) {
		gameOverListener = value;
	}

	/*
	 * Установить слушателя при изменении размера
	 */
	public void setOnSizeChangedListener(OnSizeChangedListener value) {
		sizeChangedListener = value;
	}

	/*
	 * Установить слушателя окончания раздачи колоды
	 */
	public void setOnCardsDealedListener(OnCardsDealedListener value) {
		cardsDealedListener = value;
	}

	/*
	 * Установить слушателя сделанного хода
	 */
	public void setOnMoveListener(OnMoveListener value) {
		moveListener = value;
	}
}
