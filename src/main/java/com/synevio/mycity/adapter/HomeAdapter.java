/*
 * Builds the home screen list from a mixed list of objects: AdvParent entries become advert
 * carousels, and every other entry becomes a category row with a horizontal product strip and a
 * "more" link. getItemViewType picks the row kind by runtime type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the entry back. Carousels advance on their own
 * through callHandler, which schedules TimerTasks on the shared static timer and hops to the UI
 * thread through the DashboardActivity passed as context. Each holder keeps its task so that
 * binding it again cancels the previous one.
 */
package com.synevio.mycity.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.synevio.mycity.R;
import com.synevio.mycity.activity.DashboardActivity;
import com.synevio.mycity.fragment.CategoryAllProductFragment;
import com.synevio.mycity.model.AdvParent;
import com.synevio.mycity.model.CategoryWithProductModel;
import com.synevio.mycity.model.ProductThumbnailModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Items are typed as Object; the view type decides which model class each one is cast to.
     */
    private List<Object> arrayList;
    private Context mContext;
    private OfferViewPagerAdapter offerViewPagerAdapter;
    /**
     * Static: each new HomeAdapter cancels the timer of the one before and replaces it, and
     * callHandler schedules on whichever timer is current.
     */
    static Timer timer = null;

    /**
     * Row kinds returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int TOP_VIEW = 0;
    private final int CATEGORY_VIEW = 1;
    private final int OFFER_VIEW = 2;
    private final int ADS_VIEW = 3;
    /**
     * Only checked for being above zero in callHandler's step; it does not bound the page index.
     */
    int pagerSize = 3;
    /**
     * One field shared by every pager this adapter drives; each tick overwrites it with the page
     * just chosen.
     */
    int currentPage = 0;

    public HomeAdapter(Context mContext, List<Object> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        // A cancelled Timer runs nothing further, so a new adapter stops every task queued by the
        // previous one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == OFFER_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_offers, parent, false);
            return new OfferViewPager(view);
        } else if (viewType == ADS_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_adss, parent, false);
            return new Ads(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_category_with_products, parent, false);
            return new CategoryWithProducts(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switches on the holder's type, which RecyclerView set from getItemViewType for this
        // position.
        switch (holder.getItemViewType()) {

            case ADS_VIEW:
                Ads ads = (Ads) holder;

                AdvParent advParent = (AdvParent) arrayList.get(position);

                // A new AdsViewPagerAdapter is built on every bind, so rebinding reloads the
                // advert pages.
                AdsViewPagerAdapter adsViewPagerAdapter = new AdsViewPagerAdapter(mContext, advParent.getArrayList());
                ads.viewPagerAA.setAdapter(adsViewPagerAdapter);
                // With clipToPadding off, the 20 px side padding lets neighbouring pages show at
                // each edge, with 40 px between pages.
                ads.viewPagerAA.setClipToPadding(false);
                ads.viewPagerAA.setPadding(20, 0, 20, 0);
                ads.viewPagerAA.setPageMargin(40);

                // Auto-advance runs only on API 28+ and only with more than one advert, first
                // after 5000 ms and then every 5000 ms. A rebound row drops its earlier task.
                if (ads.task != null) {
                    ads.task.cancel();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (advParent.getArrayList().size() > 1) {
                        ads.task = callHandler(ads.viewPagerAA, 5000, 5000);
                    }
                }

                break;

            case OFFER_VIEW:
                OfferViewPager offerViewPager = (OfferViewPager) holder;

                offerViewPager.viewPagerAho.setAdapter(offerViewPagerAdapter);
                offerViewPager.viewPagerAho.setClipToPadding(false);
                offerViewPager.viewPagerAho.setPadding(20, 0, 20, 0);
                offerViewPager.viewPagerAho.setPageMargin(40);
                offerViewPager.indicatorAho.setViewPager(offerViewPager.viewPagerAho);

                // Offer pages step every 7000 ms.
                if (offerViewPager.task != null) {
                    offerViewPager.task.cancel();
                }
                offerViewPager.task = callHandler(offerViewPager.viewPagerAho, 7000, 7000);

                break;

            case CATEGORY_VIEW:

                CategoryWithProducts categoryWithProducts = (CategoryWithProducts) holder;

                // Declared final so the click listener below can read it.
                final CategoryWithProductModel categoryWithProductModel = (CategoryWithProductModel) arrayList.get(position);

                categoryWithProducts.textCatTitleHA.setText(categoryWithProductModel.getmCategoryName());

                // With a null product list the strip is emptied.
                if (categoryWithProductModel.getArrayList() != null) {

                    // The strip gets a fresh horizontal layout manager and adapter on each bind,
                    // because every category row shares one view type and a holder may come back
                    // for another category.
                    LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    categoryWithProducts.recyclerProductHA.setLayoutManager(manager);

                    // This local hides the adapter's own arrayList field for the rest of the
                    // block.
                    ArrayList<ProductThumbnailModel> arrayList = categoryWithProductModel.getArrayList();

                    ProductThumbnailAdapter productThumbnailAdapter = new ProductThumbnailAdapter(mContext, arrayList);
                    categoryWithProducts.recyclerProductHA.setAdapter(productThumbnailAdapter);
                } else {
                    categoryWithProducts.recyclerProductHA.setAdapter(null);
                }

                // The listener is replaced on every bind, so it always opens the category bound
                // last to this holder.
                categoryWithProducts.textCatMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callFragment(new CategoryAllProductFragment(mContext, categoryWithProductModel.getCategoryId()));
                    }
                });

                break;
        }
    }

    /**
     * Schedules a task that moves viewPager to its next page after delay ms and then every period
     * ms, and returns the task so the caller can cancel it. The Timer's own thread runs the
     * TimerTask, so the page change is posted through runOnUiThread, because views may only be
     * changed on the main thread.
     */
    private TimerTask callHandler(final ViewPager viewPager, int delay, int period) {

        // The context must be a DashboardActivity; any other Context fails this cast when a
        // carousel is bound.
        final DashboardActivity dashboardActivity = (DashboardActivity) mContext;

        final Runnable run = new Runnable() {
            @Override
            public void run() {

                if (pagerSize > 0) {

                    // Each pager steps through its own pages and wraps to 0 after its last.
                    currentPage = (viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount();
                    // Example: on page 2 of a 3-page pager, (2 + 1) % 3 gives 0, so the pager
                    // scrolls back to the first page; true makes the scroll animate.
                    viewPager.setCurrentItem(currentPage, true);

                }
            }
        };

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                dashboardActivity.runOnUiThread(run);
            }
        };
        // Fixed-rate scheduling keeps each carousel on a grid of period-ms steps, so a late run is
        // followed by quicker catch-up runs.
        timer.scheduleAtFixedRate(task, delay, period);
        return task;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Any entry that is not an AdvParent is treated as a category row and cast to
     * CategoryWithProductModel when bound.
     */
    @Override
    public int getItemViewType(int position) {
        if (arrayList.get(position) instanceof AdvParent) {
            return ADS_VIEW;
        } else {
            return CATEGORY_VIEW;
        }
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not follow an item that moves.
        return position;
    }

    public class OfferViewPager extends RecyclerView.ViewHolder {

        private ViewPager viewPagerAho;
        private CircleIndicator indicatorAho;
        private TimerTask task;

        public OfferViewPager(View itemView) {
            super(itemView);

            viewPagerAho = itemView.findViewById(R.id.viewPagerAho);
            indicatorAho = itemView.findViewById(R.id.indicatorAho);
        }
    }

    /**
     * Holder for a category row: the title, the "more" link and the horizontal product strip.
     */
    public class CategoryWithProducts extends RecyclerView.ViewHolder {

        private TextView textCatTitleHA;
        private TextView textCatMore;
        private RecyclerView recyclerProductHA;
        private LinearLayoutManager manager;

        public CategoryWithProducts(View itemView) {
            super(itemView);

            textCatTitleHA = itemView.findViewById(R.id.textCatTitleHA);
            textCatMore = itemView.findViewById(R.id.textCatMore);
            recyclerProductHA = itemView.findViewById(R.id.recyclerProductHA);

        }
    }

    /**
     * Holder for an advert row; task keeps the carousel's running TimerTask so a rebind can cancel
     * it.
     */
    public class Ads extends RecyclerView.ViewHolder {

        private AutoScrollViewPager viewPagerAA;
        private TimerTask task;

        public Ads(View itemView) {
            super(itemView);

            viewPagerAA = itemView.findViewById(R.id.viewPagerAA);
        }
    }

    public class TopView extends RecyclerView.ViewHolder {
        private RecyclerView recyclerTopView;

        public TopView(View itemView) {
            super(itemView);

            recyclerTopView = itemView.findViewById(R.id.recyclerTopView);

        }
    }

    /**
     * Stores the fragment in DashboardActivity's static mFragment, then replaces the dashboard's
     * fragment container with it and adds the change to the back stack so Back undoes it.
     */
    private void callFragment(Fragment mFragment) {
        DashboardActivity.mFragment = mFragment;
        ((DashboardActivity) mContext).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, DashboardActivity.mFragment).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
    }
}
