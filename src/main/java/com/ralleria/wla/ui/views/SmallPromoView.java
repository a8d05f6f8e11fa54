/*
 * Shows a titled, horizontally scrolling row of small promos. Construction inflates the layout,
 * stacks it vertically, reads promoId, the size key and the carousel flag from XML, and creates
 * the adapter. onFinishInflate finds the title and list and gives the list its layout manager.
 * bindModelCollection sets the title, loads promotionals into the adapter, attaches the adapter to
 * the list and installs a scroll listener. Unlike the large promo list, the adapter is attached
 * only at bind time, so the list stays empty until the first bind.
 */
package com.ralleria.wla.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleria.wla.ui.R;
import com.ralleria.wla.ui.adapters.SmallPromoAdapter;
import com.ralleria.wla.ui.interfaces.UIComponentsImageLoader;
import com.ralleria.wla.ui.interfaces.UIComponentsPromoCollection;
import com.ralleria.wla.ui.views.recyclerview.CarouselLinearLayoutManager;
import com.ralleria.wla.ui.views.recyclerview.RecyclerViewWithEmptyView;

public class SmallPromoView extends LinearLayout {

	protected TextView titleView;

	protected RecyclerViewWithEmptyView list;

	protected SmallPromoAdapter smallPromoAdapter;

	/**
	 * Defaults to 0; it is used only to build the content description.
	 */
	protected int promoId;
	protected String sizeKey;
	
	/**
	 * Read from XML before onFinishInflate runs, where it picks the layout manager.
	 */
	private boolean enableCarousel = false;

	public SmallPromoView(Context context) {
		super(context);
		loadCompoundComponent(context, null);
	}

	public SmallPromoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadCompoundComponent(context, attrs);
	}

	public SmallPromoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadCompoundComponent(context, attrs);
	}

	protected void loadCompoundComponent(Context context, AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.small_promo_view, this);
		// Vertical orientation stacks the title above the list.
		setOrientation(VERTICAL);

		if (attrs != null) {
			readAttributesFromXml(context, attrs);
		}

		smallPromoAdapter = new SmallPromoAdapter(context, sizeKey);


	}

	protected void readAttributesFromXml(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PromoViewStyles);
		try {
			promoId = typedArray.getInteger(R.styleable.PromoViewStyles_promoId, 0);
			sizeKey = typedArray.getString(R.styleable.PromoViewStyles_sizeKey);
			enableCarousel = typedArray.getBoolean(R.styleable.PromoViewStyles_enableCarousel, false);

			// For promoId 3 this gives "Small Promo View 3", which accessibility services read and
			// UI tests can match.
			setContentDescription("Small Promo View " + promoId);
		} finally {
			typedArray.recycle();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		titleView = (TextView) findViewById(R.id.title);

		list = (RecyclerViewWithEmptyView) findViewById(R.id.list);
		list.setLayoutManager(enableCarousel ? new CarouselLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false): new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
	}

	public void bindModelCollection(UIComponentsPromoCollection promoCollection, UIComponentsImageLoader imageLoader) {
		titleView.setText(promoCollection.getTitle());
		smallPromoAdapter.setPromotionals(promoCollection.getPromotionals(), imageLoader);
		// Repeated binds attach the same adapter instance again.
		list.setAdapter(smallPromoAdapter);

		// setOnScrollListener keeps a single listener, so each bind replaces the previous one
		// instead of adding another.
		list.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// As soon as the list scrolls, its parent may not intercept the current gesture,
				// which keeps horizontal scrolling from being taken over by an enclosing scroller.
				list.getParent().requestDisallowInterceptTouchEvent(true);
			}
		});
	}
}
