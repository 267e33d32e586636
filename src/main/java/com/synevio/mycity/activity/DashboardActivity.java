/*
 * Hosts the main signed-in screen: a toolbar, a side drawer, a bottom bar and one fragment
 * container whose content is swapped when the user picks something in the drawer, the bottom bar
 * or the toolbar. On creation it shows the home fragment and asks the server for the notification
 * count and the cart contents. Replies arrive in onTaskCompleted, keyed by server code, and update
 * the toolbar icon, the drawer label and a badge on the bottom bar. Fragments talk back through
 * local broadcasts on the "dashboard" action, which can refresh counts, toggle the filter menu or
 * load shipping addresses into a bottom sheet. Filter choices and shipping-dialog requests go out
 * to the fragments as other local broadcasts, and the bottom sheet, drawer and back-stack state
 * together decide what the back key does.
 */
package com.synevio.mycity.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.synevio.mycity.R;
import com.synevio.mycity.adapter.ShippingAddressListAdapter;
import com.synevio.mycity.fragment.AboutUsFragment;
import com.synevio.mycity.fragment.CategoryAllProductFragment;
import com.synevio.mycity.fragment.CategoryListFragment;
import com.synevio.mycity.fragment.HomeFragment;
import com.synevio.mycity.fragment.MyAccountFragment;
import com.synevio.mycity.fragment.SearchFragment;
import com.synevio.mycity.fragment.TermsPrivacyFragment;
import com.synevio.mycity.helper.UserData;
import com.synevio.mycity.image_loader.ImageLoader;
import com.synevio.mycity.model.ShippingAddressModel;
import com.synevio.mycity.server_constants.ServerConstants.ServerCode;
import com.synevio.mycity.view.Badge;
import com.synevio.mycity.view.BottomNavigationViewEx;
import com.synevio.mycity.view.QBadgeView;
import com.synevio.mycity.volley_support.MyVolleyGetMethod;
import com.synevio.mycity.volley_support.VolleyCompleteListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both the drawer menu and the network helper, so drawer clicks land in
 * onNavigationItemSelected and each request made with this as callback reports to onTaskCompleted
 * or onTaskFailed.
 */
public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
        , VolleyCompleteListener {

    private Toolbar toolbar;
    DrawerLayout drawer;
    private NavigationView navigationView;
    private BottomNavigationViewEx bottomDashboard;
    private UserData userData;
    private TextView textNameDrawer, textEmailDrawer;
    private LinearLayout linearProfileDrawer, layoutBottomSheetShippingAddress;
    private CircleImageView imageProfileDrawer;
    private QBadgeView badgeView;
    public static Fragment mFragment;
    public static int totalCartCount;
    private ImageLoader imageLoader;
    private RecyclerView recyclerBottomSheet;
    private BottomSheetBehavior bottomSheetShippingAddress;
    private TextView textNewAddressBottomSheet;
    private ShippingAddressModel shippingAddressModel;
    /**
     * Holds the addresses from the last non-empty shipping reply; it is cleared and refilled on
     * each such reply, and the adapter built from it is recreated alongside.
     */
    private ArrayList<ShippingAddressModel> addressList = new ArrayList<ShippingAddressModel>();
    private ShippingAddressListAdapter shippingAdapter;
    /**
     * Set only in onCreateOptionsMenu, so it is null until the menu has first been built.
     */
    private MenuItem filterItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts anew at Home: the fragments take their context in their constructors, so the
        // system cannot rebuild them from the saved state.
        super.onCreate(null);
        setContentView(R.layout.activity_navigation_demo);
        // The order matters: the drawer toggle needs the toolbar set just before it, initialize
        // reads the header of the navigation view found before it, and the notification request
        // needs the user data that initialize creates.
        toolBarInitialization();
        drawerInitialization();
        navigationInitialization();
        initialize();
        // The container starts empty, so the first fragment is added rather than replaced.
        callFragment(new HomeFragment(DashboardActivity.this));
        callNotificationCountWS();
    }

    /**
     * Requests the unread-notification count for the stored user id; the reply is handled under
     * NOTIFICATION_COUNT in onTaskCompleted.
     */
    private void callNotificationCountWS() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "http://api.example/Products/NotificationsCounts/" + userData.getData("user-id"));
        new MyVolleyGetMethod(this, params, ServerCode.NOTIFICATION_COUNT, false);
    }

    private void navigationInitialization() {
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void toolBarInitialization() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_navigation_demo));
    }

    private void drawerInitialization() {
        drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer; syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

    }

    private void initialize() {
        badgeView = new QBadgeView(DashboardActivity.this);
        imageLoader = new ImageLoader(this);
        // Registered here and removed in onDestroy, so fragment broadcasts are heard only while
        // this activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("dashboard"));
        userData = new UserData(DashboardActivity.this);

        layoutBottomSheetShippingAddress = findViewById(R.id.layoutBottomSheetShippingAddress);
        bottomSheetShippingAddress = BottomSheetBehavior.from(layoutBottomSheetShippingAddress);

        bottomDashboard = findViewById(R.id.bottomDashboard);
        // Header index 0 is the drawer header layout that holds the name, e-mail, photo and
        // profile row views read below.
        View headerView = navigationView.getHeaderView(0);
        textNameDrawer = headerView.findViewById(R.id.textNameDrawer);
        textEmailDrawer = headerView.findViewById(R.id.textEmailDrawer);

        recyclerBottomSheet = layoutBottomSheetShippingAddress.findViewById(R.id.recyclerBottomSheet);
        textNewAddressBottomSheet = layoutBottomSheetShippingAddress.findViewById(R.id.textNewAddressBottomSheet);


        linearProfileDrawer = headerView.findViewById(R.id.linearProfileDrawer);
        imageProfileDrawer = headerView.findViewById(R.id.imageProfileDrawer);
        textNameDrawer.setText(userData.getData("user-name"));
        textEmailDrawer.setText(userData.getData("user-email-id"));

        // Both calls turn off shifting so each bottom-bar item keeps its label and width.
        bottomDashboard.enableShiftingMode(false);
        bottomDashboard.enableItemShiftingMode(false);

        bottomDashboard.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each bottom-bar choice first clears any back-stack entries and then replaces the
                // container, so switching tabs starts from a fresh fragment with nothing to go
                // back to.
                switch (item.getItemId()) {
                    case R.id.bottom_navigation_account:
                        removeBackStack();
                        replaceFragment(new MyAccountFragment(DashboardActivity.this));
                        break;
                    case R.id.bottom_navigation_categories:
                        removeBackStack();
                        replaceFragment(new CategoryListFragment(DashboardActivity.this));
                        break;
                    case R.id.bottom_navigation_home:
                        removeBackStack();
                        replaceFragment(new HomeFragment(DashboardActivity.this));
                        break;
                }
                return true;
            }
        });

        linearProfileDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                // The drawer is closed first so the account screen is visible at once.
                replaceFragment(new MyAccountFragment(DashboardActivity.this));
            }
        });

        // The cart reply sets the badge on the bottom bar to the number of cart entries.
        callMyCartCountWS();


        // A stored image URL longer than five characters is loaded with Picasso; anything shorter,
        // for example a three-character value, falls back to the bundled white avatar.
        if (userData.getData("user-profile-image-url").length() > 5) {
            Picasso.get()
                    .load(userData.getData("user-profile-image-url"))
                    .into(imageProfileDrawer);
        } else
            imageProfileDrawer.setImageDrawable(getResources().getDrawable(R.drawable.profile_white_avatar));

        textNewAddressBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the add-address dialog from the fragments and collapses the sheet so it
                // does not cover the dialog.
                showAddShippingAddressDialog();
                bottomSheetShippingAddress.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    /**
     * Both helpers rely on onCreateOptionsMenu having already set filterItem.
     */
    private void hideFilterMenu() {
        filterItem.setVisible(false);
    }

    private void showFilterMenu() {
        filterItem.setVisible(true);
    }

    /**
     * Fetches the user's cart; only the length of the returned "result" array is used, as the
     * badge number.
     */
    private void callMyCartCountWS() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "http://api.example/Cart/GetCartProducts/" + userData.getData("user-id"));
        new MyVolleyGetMethod(this, params, ServerCode.GET_CART, false);
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The sheet is collapsed on a back press while expanded, and handling then goes on to the
        // drawer and back-stack checks in the same call.
        if (bottomSheetShippingAddress.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetShippingAddress.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (doubleBackToExitPressedOnce) {
                finish();
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(getApplicationContext(), "Press again to exit", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else
            super.onBackPressed();
    }

    /**
     * Armed by a first back press on an empty back stack and cleared 2000 ms later by the handler
     * posted in onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_toolbar_menu, menu);
        filterItem = menu.findItem(R.id.toolbar_filter);
        // The filter icon is shown only while the container holds a CategoryAllProductFragment, so
        // each rebuild of the menu re-derives it from the current fragment.
        filterItem.setVisible(getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof CategoryAllProductFragment);
        final MenuItem menuNotification = menu.findItem(R.id.toolbar_notification);
        // The notification icon is redrawn from notificationCount each time the menu is built;
        // onTaskCompleted calls invalidateOptionsMenu to trigger that.
        menuNotification.setIcon(buildCounterDrawable(Integer.valueOf(notificationCount), R.drawable.notification_icon));
        return true;
    }

    /**
     * Renders the counter layout offscreen and returns it as a bitmap drawable usable as a menu
     * icon. With count 0 the counter panel is removed from layout so only the background image
     * shows; with count 4 the text reads "4" over the background.
     */
    private Drawable buildCounterDrawable(int count, int backgroundImageId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.motification, null);
        view.setBackgroundResource(backgroundImageId);

        if (count == 0) {
            View counterTextPanel = view.findViewById(R.id.counterValuePanel);
            counterTextPanel.setVisibility(View.GONE);
        } else {
            TextView textView = view.findViewById(R.id.count);
            textView.setText("" + count);
        }

        // UNSPECIFIED lets the view take its natural size, since it has no parent to size it;
        // layout then places it at that size so it can be drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // The drawing cache gives a bitmap of the laid-out view; it is turned on just for the
        // snapshot and off again right after it.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed here with no action.
        if (id == R.id.action_settings) {
            return true;
        }
        // Search, notification and filter are checked in turn and then passed on to the
        // superclass, whose result is returned for them.
        if (id == R.id.toolbar_search) {
            replaceFragment(new SearchFragment(DashboardActivity.this));
        }
        if (id == R.id.toolbar_notification) {
            Intent intent = new Intent(DashboardActivity.this, NotificationListActivity.class);
            startActivity(intent);
        }

        if (id == R.id.toolbar_filter) {
            // The popup is anchored to the toolbar view of the filter item; each choice is sent to
            // the fragments as a "filter" broadcast by sendMessage.
            View menuItemView = findViewById(R.id.toolbar_filter);
            PopupMenu popupMenu = new PopupMenu(this, menuItemView);
            popupMenu.inflate(R.menu.filter_menu);
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        // The newest choice sends the value "filter-type", the same text as the
                        // extra key, while the price choices send their own names.
                        case R.id.filter_newest:
                            sendMessage("filter-type");
                            break;
                        case R.id.filter_low_to_high:
                            sendMessage("filter-low-to-high");
                            break;
                        case R.id.filter_high_to_low:
                            sendMessage("filter-high-to-low");
                            break;
                    }
                    return true;
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a chooser to share a fixed text message; any exception from building or starting it is
     * caught and ignored, so nothing is shown to the user.
     */
    private void shareAppLink() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My City");
            String shareMessage = "\nCheckout this new app\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.synevio.mycity" + " \n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * Sends the chosen filter value under the "filter-type" extra on the local "filter" action,
     * which a fragment must register for to receive it.
     */
    private void sendMessage(String message) {
        Intent intent = new Intent("filter");
        intent.putExtra("filter-type", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
// Handle navigation view item clicks here.
        int id = item.getItemId();

        // The four product-category entries open the same fragment type with different category id
        // strings; the other entries open fixed screens or start activities.
        switch (id) {
            case R.id.nav_hospital:
                replaceFragment(new CategoryAllProductFragment(DashboardActivity.this, "21"));
                break;
            case R.id.nav_wedding:
                replaceFragment(new CategoryAllProductFragment(DashboardActivity.this, "20"));
                break;
            case R.id.nav_more:
                replaceFragment(new CategoryListFragment(DashboardActivity.this));
                break;
            case R.id.nav_electronics:
                replaceFragment(new CategoryAllProductFragment(DashboardActivity.this, "46"));
                break;
            case R.id.nav_home_service:
                replaceFragment(new CategoryAllProductFragment(DashboardActivity.this, "48"));
                break;
            case R.id.nav_notification:
                Intent intentNotification = new Intent(DashboardActivity.this, NotificationListActivity.class);
                startActivity(intentNotification);
                break;
            case R.id.nav_share:
                shareAppLink();
                break;
            case R.id.nav_about:
                replaceFragment(new AboutUsFragment());
                break;
            case R.id.nav_privacy:
                replaceFragment(new TermsPrivacyFragment());
                break;
            case R.id.nav_logout:
                // The login screen is opened and this activity finished only if clearing the
                // stored preferences reports success; otherwise the user stays here and only the
                // drawer closes.
                if (userData.clearSharedPreferences()) {
                    Intent intent = new Intent(DashboardActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
        // Runs for every drawer choice, including logout, so the drawer is closed whatever was
        // picked.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Used for the first fragment; unlike replaceFragment it adds on top of whatever the container
     * holds, and neither helper puts its transaction on the back stack.
     */
    private void callFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN
            ).commit();
        }
    }

    /**
     * Kept as a string from the last count reply and parsed back to an int whenever the menu icon
     * or drawer label is built; starting at "0" means the first menu build shows no counter.
     */
    String notificationCount = "0";

    /**
     * Swaps whatever fragment the container holds for the new one; no addToBackStack is called
     * here, so the back key does not return to the previous fragment through this transaction.
     */
    private void replaceFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN
            ).commit();
        }
    }


    private void removeBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack only queues a pop, so the entry count read in the loop condition does not
        // shrink while looping and one pop is queued per current entry.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    // Receives local "dashboard" broadcasts from the fragments
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 marks a broadcast with no cart count; any other value, including 0, updates the
            // badge.
            int count = intent.getIntExtra("add-to-cart", -1);
            boolean showFilterMenu = intent.getBooleanExtra("show-filter-menu", false);
            boolean updateNotification = intent.getBooleanExtra("notification-updated", false);
            boolean profileUpdated = intent.getBooleanExtra("profile-updated", false);
            // Several flags can arrive in one broadcast; each is handled independently in the
            // order below.
            boolean showShippingAddress = intent.getBooleanExtra("show-shipping-address", false);
            boolean showAddShippingAddress = intent.getBooleanExtra("shipping-address-empty", false);

            if (updateNotification) {
                callNotificationCountWS();
            }
            // An empty-address notice collapses the sheet rather than opening it.
            if (showAddShippingAddress) {
                bottomSheetShippingAddress.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            if (showShippingAddress) {
                getShippingAddress();
            }
            if (profileUpdated) {
                Picasso.get()
                        .load(userData.getData("user-profile-image-url"))
                        .into(imageProfileDrawer);
            }

            if (count != -1) {
                addBadgeAt(2, count);
            }
            // Each broadcast that lacks a true "show-filter-menu" extra hides the filter item, so
            // a fragment that wants it kept visible must send the flag every time.
            if (showFilterMenu) {
                showFilterMenu();
            } else {
                if (filterItem != null)
                    hideFilterMenu();
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Unregistered before the superclass teardown so no later broadcast reaches this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Binds the single badge view to the bottom-bar item at the given index and shows the number,
     * or hides the badge and returns null when the number is 0.
     */
    private Badge addBadgeAt(int position, int number) {
        if (number == 0) {
            badgeView.hide(true);
            return null;
        }
        // add badge
        return badgeView
                .setBadgeNumber(number)
                .setGravityOffset(12, 2, true)
                .bindTarget(bottomDashboard.getBottomNavigationItemView(position))
                .setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                    // The drag callback is left empty, so dragging the badge triggers nothing
                    // here.
                    @Override
                    public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                    }
                });
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode) {
            // The cart badge shows the number of entries in the "result" array; a reply that fails
            // to parse shows a "Cart product not found" toast and leaves the badge as it was.
            case ServerCode.GET_CART:
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("result");
                    addBadgeAt(2, jsonArray.length());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Cart product not found", Toast.LENGTH_SHORT).show();
                }
                break;

            case ServerCode.GET_SHIPPING_ADDRESS:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray addressArray = jsonObject.getJSONArray("result");
                    // An empty "result" array means the user has no address, so the add-address
                    // dialog is requested instead of opening the sheet, and the previous list is
                    // kept.
                    if (addressArray.length() > 0) {
                        addressList.clear();
                        for (int i = 0; i < addressArray.length(); i++) {
                            JSONObject object = addressArray.getJSONObject(i);

                            String FirstName = object.getString("FirstName");
                            String Email = object.getString("Email");
                            int StateProvinceId = object.getInt("StateProvinceId");
                            String City = object.getString("City");
                            String Address1 = object.getString("Address1");
                            String Address2 = object.getString("Address2");
                            String ZipPostalCode = object.getString("ZipPostalCode");
                            String PhoneNumber = object.getString("PhoneNumber");
                            String CustomAttributes = object.getString("CustomAttributes");
                            int Id = object.getInt("Id");

                            shippingAddressModel = new ShippingAddressModel();
                            shippingAddressModel.setFirstName(FirstName);
                            shippingAddressModel.setEmailID(Email);
                            shippingAddressModel.setId(String.valueOf(Id));
                            // An address counts as default when its StateProvinceId is non-zero.
                            shippingAddressModel.setDefault(StateProvinceId != 0);
                            shippingAddressModel.setCity(City);
                            shippingAddressModel.setState("U.P");
                            shippingAddressModel.setTag(CustomAttributes);
                            shippingAddressModel.setAddressA(Address1);
                            shippingAddressModel.setAddressB(Address2);
                            shippingAddressModel.setZipCode(ZipPostalCode);
                            shippingAddressModel.setPhoneNumber(PhoneNumber);
                            addressList.add(shippingAddressModel);
                        }
                        // mPosition ends at the last default address; for example, defaults at
                        // indexes 0 and 2 give 2. If none is default it keeps its earlier value,
                        // which starts at 0.
                        for (int i = 0; i < addressList.size(); i++) {
                            if (addressList.get(i).isDefault()) {
                                mPosition = i;
                            }
                        }
                        // A new adapter and horizontal layout manager are set on each reply, then
                        // the list scrolls to the default address and the sheet is expanded.
                        shippingAdapter = new ShippingAddressListAdapter(addressList, DashboardActivity.this, bottomSheetShippingAddress);
                        LinearLayoutManager layoutManager
                                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                        recyclerBottomSheet.setLayoutManager(layoutManager);
                        recyclerBottomSheet.setAdapter(shippingAdapter);
                        recyclerBottomSheet.scrollToPosition(mPosition);

                        bottomSheetShippingAddress.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else
                        showAddShippingAddressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case ServerCode.NOTIFICATION_COUNT:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt returns 0 when "result" is missing or not a number, so the count
                    // falls back to 0 instead of throwing.
                    notificationCount = String.valueOf(jsonObject.optInt("result"));
                    if (!notificationCount.equals("null")) {
                        // Rebuilds the toolbar menu so onCreateOptionsMenu redraws the icon with
                        // the new count; the drawer item's action view shows the number only when
                        // it is above 0 and is cleared otherwise.
                        invalidateOptionsMenu();
                        TextView nav_notification = (TextView) navigationView.getMenu().findItem(R.id.nav_notification).getActionView();
                        nav_notification.setText(Integer.valueOf(notificationCount) > 0 ? String.valueOf(notificationCount) : null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Failed requests are ignored, so counts and badges keep their last values.
     */
    @Override
    public void onTaskFailed(String response, int serviceCode) {
    }

    /**
     * Index of the default address in addressList, kept between replies.
     */
    int mPosition = 0;


    // Collapses the expanded shipping-address sheet when a touch starts outside it
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Raw coordinates and the global visible rectangle are both in screen space, so they can
        // be compared directly.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (bottomSheetShippingAddress.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                layoutBottomSheetShippingAddress.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY()))
                    bottomSheetShippingAddress.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        // The event is always passed on, so the touch that collapses the sheet still reaches the
        // view under it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Public so other code holding this activity can request the address list; the reply is
     * handled under GET_SHIPPING_ADDRESS.
     */
    public void getShippingAddress() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "http://api.example/Shipping/GetAddress/" + userData.getData("user-id"));
        new MyVolleyGetMethod(this, params, ServerCode.GET_SHIPPING_ADDRESS, true);
    }


    /**
     * Sends the same show-dialog flag on two local actions, "product-description" and
     * "removed-product", so a receiver registered for either one gets the request.
     */
    private void showAddShippingAddressDialog() {
        Intent intent1 = new Intent("product-description");
        Intent intent2 = new Intent("removed-product");
        intent1.putExtra("show-shipping-dialog", true);
        intent2.putExtra("show-shipping-dialog", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);
    }
}
