/*
 * Shows one product's details: its images and videos in a pager with a dot indicator, its
 * attribute types in a horizontal row, stock state, a short or full HTML description, and customer
 * reviews with an average star rating. When the view is created, it wires the click handlers and
 * sends two GET requests, one for the description and one for the reviews. Their replies, like
 * every other request's, come back through onTaskCompleted and are chosen by ServerCode. The cart
 * and wish-list buttons post to the same endpoint with different cart type ids. "Buy now" and the
 * shipping flow talk to the dashboard through local broadcasts, and a broadcast carrying a chosen
 * address opens OrderSummeryFragment. The rating and address dialogs report back through this
 * fragment's callback methods.
 */
package com.synevio.mycity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.synevio.mycity.R;
import com.synevio.mycity.activity.DashboardActivity;
import com.synevio.mycity.adapter.ColorAdapter;
import com.synevio.mycity.adapter.ProductImagePagerAdapter;
import com.synevio.mycity.adapter.ReviewAdapter;
import com.synevio.mycity.helper.GetRatingsInterface;
import com.synevio.mycity.helper.RatingDialog;
import com.synevio.mycity.helper.ShippingAddressDialog;
import com.synevio.mycity.helper.UserData;
import com.synevio.mycity.image_loader.ImageLoader;
import com.synevio.mycity.interfaces.ShippingAddressNotifierInterface;
import com.synevio.mycity.model.ColorModel;
import com.synevio.mycity.model.OrderSummeryModel;
import com.synevio.mycity.model.ReviewModel;
import com.synevio.mycity.model.ShippingAddressModel;
import com.synevio.mycity.model.VendorModel;
import com.synevio.mycity.model.VideoModel;
import com.synevio.mycity.server_constants.ServerConstants.ServerCode;
import com.synevio.mycity.static_content.StaticContent;
import com.synevio.mycity.volley_support.MyVolleyGetMethod;
import com.synevio.mycity.volley_support.MyVolleyPostMethod;
import com.synevio.mycity.volley_support.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callback interfaces, so network replies, shipping-address dialog results and
 * rating dialog results all arrive at this one object.
 */
public class ProductDescriptionFragment extends Fragment implements VolleyCompleteListener,
        ShippingAddressNotifierInterface, GetRatingsInterface {

    private View rootview;
    private Context mContext;

    private Button btnAddtoCart;
    private TextView textRevPDF;
    private TextView textNewPDF;
    private TextView textNamePDF;
    private ViewPager viewPagerPDF;
    private ImageView imageShareProduct;
    private TextView textMorePDF;
    private TextView textShippingPDF;
    private TextView textOldPricePDF;
    private TextView textStockPDF;
    private TextView textDescriptionPDF;
    private TextView textTotalRatingPDF;
    private TextView textSellingPricePDF;
    private CircleIndicator circularIndicator;
    private RecyclerView recyclerPDF;
    private RecyclerView recyclerColor;
    private TextView textAddWishlist;
    private RatingBar textRatingsPDF;
    private Button btnBuyNow;

    private ProductImagePagerAdapter productImagePagerAdapter;
    private ReviewAdapter reviewAdapter;

    private VolleyCompleteListener volleyCompleteListener;
    private UserData userData;
    /**
     * Set only by the constructor and placed in every request URL or body this fragment sends.
     */
    private String mProductId=null;
    /**
     * Pager items. The list is refilled only when a reply's image array is non-empty, so an empty
     * array keeps the earlier items.
     */
    private ArrayList<VideoModel> imageList = new ArrayList<>();
    /**
     * Both descriptions hold HTML from the description reply and are swapped into
     * textDescriptionPDF by the "more" and description click handlers.
     */
    private  String ProductFullDescriptions;
    private  String ProductShortDescriptions;
    /**
     * Cleared at the start of each description reply and given its single entry only at the end.
     * This is the list handed to OrderSummeryFragment.
     */
    private ArrayList<OrderSummeryModel> orderSummeryList = new ArrayList<>();
    /**
     * Null until a description reply has parsed far enough to build it. The broadcast receiver and
     * getShippingAddress later write the shipping address into it.
     */
    private OrderSummeryModel orderSummeryModel;
    private ArrayList<VendorModel> vendorList = new ArrayList<>();
    private boolean isDefaultAddress=false;
    /**
     * Taken from the "get-shipping-id" broadcast extra and passed to OrderSummeryFragment.
     */
    private String mShippingID=null;
    private ShippingAddressNotifierInterface shippingAddressNotifierInterface;
    private ShippingAddressDialog shippingAddressDialog;
    /**
     * Tells which description is on screen. It starts true because the description reply first
     * shows the short text.
     */
    private boolean isShortDesc=true;
    private RatingDialog ratingDialog;
    private ImageLoader imageLoader;

    /**
     * Runs before any view exists: it keeps the context and builds the shipping-address dialog
     * with this fragment as its callback.
     */
    public ProductDescriptionFragment(String mProductId,Context mContext) {
        this.mProductId=mProductId;
        this.mContext=mContext;
        volleyCompleteListener = this;
        imageLoader = new ImageLoader(mContext);
        shippingAddressNotifierInterface=this;
        shippingAddressDialog=new ShippingAddressDialog(mContext,shippingAddressNotifierInterface);

        // Broadcasts "show-filter-menu" false to the dashboard as soon as the fragment is
        // constructed.
        sendMessage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_product_description, container, false);
        initialize();
        return rootview;
    }

    /**
     * Views are looked up and layout managers set before events() attaches listeners and before
     * the requests go out, because the replies write straight into these views.
     */
    private void initialize() {
        ratingDialog = new RatingDialog(mContext);
        userData = new UserData(mContext);
        // Paired with the unregister in onDestroyView; the filter matches the
        // "product-description" action the dashboard broadcasts.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver,
                new IntentFilter("product-description"));
        btnBuyNow = rootview.findViewById(R.id.btnBuyNow);
        btnAddtoCart = rootview.findViewById(R.id.btnAddtoCart);
        textAddWishlist = rootview.findViewById(R.id.textAddWishlist);
        textTotalRatingPDF = rootview.findViewById(R.id.textTotalRatingPDF);
        textMorePDF = rootview.findViewById(R.id.textMorePDF);
        textRevPDF = rootview.findViewById(R.id.textRevPDF);
        textNewPDF = rootview.findViewById(R.id.textNewPDF);
        textNamePDF = rootview.findViewById(R.id.textNamePDF);
        imageShareProduct = rootview.findViewById(R.id.imageShareProduct);
        textDescriptionPDF = rootview.findViewById(R.id.textDescriptionPDF);
        textRatingsPDF = rootview.findViewById(R.id.textRatingsPDF);
        viewPagerPDF = rootview.findViewById(R.id.viewPagerPDF);
        circularIndicator = rootview.findViewById(R.id.circularIndicator);
        recyclerPDF = rootview.findViewById(R.id.recyclerPDF);
        recyclerColor = rootview.findViewById(R.id.recyclerColor);
        // Attribute types scroll horizontally, while the reviews below use the default vertical
        // list.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        recyclerColor.setLayoutManager(linearLayoutManager1);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerPDF.setLayoutManager(linearLayoutManager);
        events();
        // Both requests are sent without waiting on each other, so their replies can arrive in
        // either order. They write to separate views except textTotalRatingPDF, which ends up with
        // whichever reply was handled last.
        callProductDescriptionWS();
        callReviewWS();
    }

    /**
     * Also called after a rating is accepted, so the list and the average include the new review.
     */
    private void callReviewWS() {
        HashMap<String,String> params = new HashMap<>();
        params.put("url", "http://mycity.example/Cart/GetProductsRatings/".concat(mProductId));
        new MyVolleyGetMethod(mContext,params, ServerCode.GET_REVIEW,false,volleyCompleteListener);
    }

    private void events() {

        // Runs for every touch event delivered, not only a tap. Returning true consumes the event,
        // so the bar never changes its own rating from a touch; ratings are only set from the
        // review reply.
        textRatingsPDF.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ratingDialog.showRatingsDialog(mProductId,ProductDescriptionFragment.this);
                return true;
            }
        });

        // Tapping the full description collapses it to the short text and shows "more" again.
        // Tapping while the short text is shown does nothing.
        textDescriptionPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShortDesc) {
                    textDescriptionPDF.setText(Html.fromHtml(ProductShortDescriptions));
                    textMorePDF.setVisibility(View.VISIBLE);
                    isShortDesc=true;
                }
            }
        });

        // Expands to the full text and hides "more". Together with the description handler, this
        // flips isShortDesc back and forth.
        textMorePDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShortDesc) {
                    textDescriptionPDF.setText(Html.fromHtml(ProductFullDescriptions));
                    textMorePDF.setVisibility(View.GONE);
                    isShortDesc=false;
                }
            }
        });

        imageShareProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareProduct();
            }
        });

        btnAddtoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCartWishList(StaticContent.ADD_TO_CART,ServerCode.ADD_TO_CART);
            }
        });

        btnBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShippingAddress();
            }
        });

        textAddWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCartWishList(StaticContent.ADD_WISH_LIST,ServerCode.ADD_TO_WISH);
            }
        });
    }

    /**
     * Shares plain text through the system chooser: the store link, a blank line, then the product
     * name currently shown on screen.
     */
    private void shareProduct() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareBody = "https://play.google.com/store/apps/details?id=com.synevio.mycity&hl=en" + "\n\n"+textNamePDF.getText()+"\n";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, "Choose one"));
    }

    /**
     * The cart and wish-list buttons both post here. The endpoint is the same; only
     * ShoppingCartTypeId and the request code differ, and the code picks which branch of
     * onTaskCompleted handles the reply. Quantity is fixed at 1.
     */
    private void callCartWishList(String shoppingCartType,int requestCode) {

        HashMap<String, String> params = new HashMap<>();
        params.put("url", "http://mycity.example/Cart/AddToCart");
        params.put("ShoppingCartTypeId", shoppingCartType);
        params.put("CustomerId", userData.getData("user-id"));
        params.put("ProductId", mProductId);
        params.put("Quantity", "1");
        new MyVolleyPostMethod(getContext(), params, requestCode, true, volleyCompleteListener);
    }

    /**
     * Its reply, under PRODUCT_DESCRIPTION, fills the name, badge, stock buttons, description,
     * pager, attribute row and order line.
     */
    private void callProductDescriptionWS() {
        HashMap<String,String> params = new HashMap<>();
        params.put("url", "http://mycity.example/Products/ProductsDescriptionsByProductId/"+mProductId);
        new MyVolleyGetMethod(getContext(), params, ServerCode.PRODUCT_DESCRIPTION, true, volleyCompleteListener);
    }

    @Override
    public void onTaskCompleted(String results, int requestCode) {
        switch (requestCode) {
            case ServerCode.PRODUCT_DESCRIPTION:
                try {
                    // Cleared before parsing, so repeated replies never stack up order lines.
                    orderSummeryList.clear();
                    JSONObject jsonObject = new JSONObject(results);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    // Only the first element of "result" is used. An empty array throws
                    // JSONException, and nothing below runs.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    String ProductName = jsonObject1.getString("ProductName");
                    // Read and discarded; a missing key still throws and aborts the whole update.
                    jsonObject1.getString("ProductId");
                    int ProductDiscountPrice = jsonObject1.getInt("ProductDiscountPrice");
                    int ProductPrice = jsonObject1.getInt("ProductPrice");
                    int ProductShippingCharges = jsonObject1.getInt("ProductShippingCharges");
                    int InStock = jsonObject1.getInt("InStock");

                    // An InStock value of 0 greys out and disables both purchase buttons. Any
                    // other value leaves them as the layout defined them.
                    if (InStock==0) {
                        btnBuyNow.setBackground(mContext.getResources().getDrawable(R.drawable.grey_rounded));
                        btnBuyNow.setEnabled(false);

                        btnAddtoCart.setBackground(mContext.getResources().getDrawable(R.drawable.grey_rounded));
                        btnAddtoCart.setEnabled(false);
                    }

                    // Read and discarded, so a missing "ProductImage" aborts the parse. The same
                    // key is read as an array below.
                    jsonObject1.getString("ProductImage");
                     ProductFullDescriptions = jsonObject1.getString("ProductFullDescriptions");
                     ProductShortDescriptions = jsonObject1.getString("ProductShortDescriptions");
                    boolean MarkAsNew = jsonObject1.getBoolean("MarkAsNew");
                    int ProductTotalRatings = jsonObject1.getInt("ProductTotalRatings");
                    int ProductTotalReviews = jsonObject1.getInt("ProductTotalReviews");

                    // Each entry becomes a VideoModel. Any type other than the image constant is
                    // flagged as a video.
                    JSONArray jsonArray1=jsonObject1.getJSONArray("ProductImage");
                    if (jsonArray1.length()>0) {

                        imageList.clear();

                        for (int i=0; i<jsonArray1.length(); i++) {
                            JSONObject jsonObject2=jsonArray1.getJSONObject(i);
                            String imageURL=jsonObject2.getString("imageURL");
                            String type=jsonObject2.getString("type");
                            VideoModel videoModel=new VideoModel();
                            videoModel.setImageURL(imageURL);
                            videoModel.setVideo(!type.equals(StaticContent.IMAGE));
                            imageList.add(videoModel);
                        }
                    }


                    // Only the first attribute group is read. With no groups, recyclerColor gets
                    // no new adapter.
                    JSONArray jsonArray2=jsonObject1.getJSONArray("ProductAttributes");
                    if (jsonArray2.length()>0) {
                        JSONObject jsonObject2=jsonArray2.getJSONObject(0);
                        JSONArray jsonArray3=jsonObject2.getJSONArray("AtttributesTypes");

                        ArrayList<ColorModel> colorModels=new ArrayList<>();
                        for (int i=0; i<jsonArray3.length(); i++) {
                            JSONObject jsonObject3=jsonArray3.getJSONObject(i);
                            String TypeID=jsonObject3.getString("TypeID");
                            String TypesNames=jsonObject3.getString("TypesNames");
                            String TypeCode=jsonObject3.getString("TypeCode");

                            ColorModel colorModel=new ColorModel();
                            colorModel.setTypeID(TypeID);
                            colorModel.setTypesNames(TypesNames);
                            colorModel.setTypeCode(TypeCode);

                            // The first attribute type is preselected
                            if (i==0){
                                colorModel.setSelected(true);
                            }else {
                                colorModel.setSelected(false);
                            }

                            colorModels.add(colorModel);

                        }

                        // The list is built fresh on every reply, so the new adapter never shows
                        // types from an earlier reply.
                        ColorAdapter colorAdapter = new ColorAdapter(colorModels,mContext);
                        recyclerColor.setAdapter(colorAdapter);
                    }


                    textNamePDF.setText(ProductName);
                    if (MarkAsNew) {
                        textNewPDF.setVisibility(View.VISIBLE);
                    }else {
                        textNewPDF.setVisibility(View.GONE);
                    }
                    // Builds the order line for one unit. The old price is the list price, and
                    // both price and hold price take the discount price: for example, ProductPrice
                    // 500 and ProductDiscountPrice 450 give old 500, price 450 and hold 450.
                    orderSummeryModel = new OrderSummeryModel();
                    orderSummeryModel.setProductName(ProductName);
                    orderSummeryModel.setMarkAsNew(MarkAsNew);
                    // Uses the first pager item as the image, which can be a video URL if the
                    // first entry is not an image.
                    if (imageList.size()>0) {
                        orderSummeryModel.setProductImage(imageList.get(0).getImageURL());
                    }
                    orderSummeryModel.setProductOldPrice(ProductPrice);
                    orderSummeryModel.setProductShippingCharges(ProductShippingCharges);
                    orderSummeryModel.setProductPrice(ProductDiscountPrice);
                    orderSummeryModel.setProductHoldPrice(ProductDiscountPrice);
                    orderSummeryModel.setmProductId(mProductId);
                    orderSummeryModel.setRatings(ProductTotalRatings);
                    orderSummeryList.add(orderSummeryModel);

                    // Shows the review count in brackets, for example "( 12 )". A later review
                    // reply replaces it with the bare count.
                    textTotalRatingPDF.setText("( "+String.valueOf(ProductTotalReviews)+" )");
                    textDescriptionPDF.setText(Html.fromHtml(ProductShortDescriptions));
                    // A new pager adapter is created for each reply, and the indicator is rebound
                    // to the pager after it is set.
                    productImagePagerAdapter = new ProductImagePagerAdapter(mContext, imageList);
                    viewPagerPDF.setAdapter(productImagePagerAdapter);
                    circularIndicator.setViewPager(viewPagerPDF);
                } catch (JSONException e) {
                    // Any parse error stops the update where it happened. orderSummeryList then
                    // stays empty, because it is only filled at the end.
                    e.printStackTrace();
                }
                break;
            case ServerCode.ADD_TO_CART:
                try {
                    JSONObject jsonObject = new JSONObject(results);
                    Toast.makeText(mContext, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                    // The reply's "CartCount" is forwarded to the dashboard under the
                    // "add-to-cart" extra.
                    sendMessage(jsonObject.getInt("CartCount"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ServerCode.ADD_SHIPPING_ADDRESS:
                // The reply body is not read. Once an address is saved, the dashboard is asked
                // again to show its shipping-address sheet.
                showShippingAddress();
                break;
            case ServerCode.ADD_TO_WISH:
                try {
                    // The reply is only checked to be a JSON object; its content is not used.
                    new JSONObject(results);
                    Toast.makeText(mContext, "Added to my favourite", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ServerCode.GET_REVIEW:
                try {
                    JSONObject jsonObject=new JSONObject(results);
                    JSONArray jsonArray=jsonObject.getJSONArray("result");
                    int length=jsonArray.length();
                    if (length>0) {
                        textRevPDF.setVisibility(View.VISIBLE);
                        ArrayList<ReviewModel> reviewModels=new ArrayList<>();

                        int sumOfRatings=0;
                        for (int i=0; i<length; i++) {
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                            String ProductName=jsonObject1.getString("ProductName");
                            String CustId=jsonObject1.getString("CustId");
                            String CustomerName=jsonObject1.getString("CustomerName");
                            String Ratings=jsonObject1.getString("Ratings");

                            String ReviewText=jsonObject1.getString("ReviewText");

                            ReviewModel reviewModel=new ReviewModel();
                            reviewModel.setProductName(ProductName);
                            reviewModel.setCustId(CustId);
                            reviewModel.setCustomerName(CustomerName);
                            reviewModel.setRatings(Ratings);
                            reviewModel.setReviewText(ReviewText);
                            reviewModels.add(reviewModel);

                            // Ratings arrive as strings and are summed as integers to feed the
                            // average below.
                            sumOfRatings=sumOfRatings+Integer.valueOf(Ratings);
                        }

                        // Average rating of all reviews, rounded to the nearest star
                        int finalRating=Math.round((float) sumOfRatings/reviewModels.size());

                        // For example, ratings 4, 5 and 3 sum to 12 and average 4.0, giving 4
                        // stars; ratings 4 and 5 average 4.5, which Math.round takes to 5.
                        textRatingsPDF.setRating(finalRating);
                        // Replaces the bracketed count written by the description reply with the
                        // bare number of reviews.
                        textTotalRatingPDF.setText(String.valueOf(reviewModels.size()));

                        reviewAdapter = new ReviewAdapter(mContext, reviewModels);
                        recyclerPDF.setAdapter(reviewAdapter);
                    }else {
                        // No reviews hides the reviews heading; the rating bar and the list keep
                        // whatever they showed before.
                        textRevPDF.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ServerCode.ADD_RATINGS:
                try {
                    JSONObject jsonObject=new JSONObject(results);
                    // Read only to check that the reply carries "TotalLikes". Without it the
                    // dialog stays open and no reload happens.
                    jsonObject.getInt("TotalLikes");
                    ratingDialog.dismissDialog();
                    Toast.makeText(mContext, "Review Added", Toast.LENGTH_SHORT).show();
                    // Fetches the reviews again so the new rating enters the list, the count and
                    // the average.
                    callReviewWS();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    // Receives the "product-description" broadcasts of the dashboard's shipping-address sheet
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as false. When set, it opens ShippingAddressDialog, whose
            // entered fields come back through getShippingAddress.
            if (intent.getBooleanExtra("show-shipping-dialog", false)) {
                shippingAddressDialog.showDialog();
            }
            // A chosen saved address puts its text on the order line and opens the order summary
            // with mShippingID. This needs a description reply to have built orderSummeryModel
            // first.
            if (intent.getStringExtra("get-shipping-id") != null) {
                mShippingID = intent.getStringExtra("get-shipping-id");
                ShippingAddressModel model = (ShippingAddressModel) intent.getSerializableExtra("get-shipping-address");
                orderSummeryModel.setmShippingAddress(model.getAddressText());
                callFragment(new OrderSummeryFragment(mContext, orderSummeryList, mShippingID));
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Unregisters through the same mContext used for registering in initialize.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    /**
     * Sends the cart count to the dashboard under "add-to-cart". The overload without arguments
     * sends the filter-menu flag to the same action instead.
     */
    private void sendMessage(int length) {
        Intent intent = new Intent("dashboard");
        intent.putExtra("add-to-cart",length);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Records the fragment in DashboardActivity.mFragment before swapping it into the container.
     * It is added to the back stack, so Back returns to this product. mContext must be a
     * DashboardActivity, or the cast throws.
     */
    private void callFragment(Fragment fragment) {
        DashboardActivity.mFragment = fragment;
        ((DashboardActivity) mContext).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, DashboardActivity.mFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
    }

    /**
     * Callback from ShippingAddressDialog. It joins the fields one per line in the order name,
     * phone, address, city, state, zip for the order line, then saves the address; the save reply
     * leads to showShippingAddress.
     */
    @Override
    public void getShippingAddress(String strName, String strCity, String strState, String strAddress, String strZipCode, String strPhNo, boolean isDefault,String customAttributes) {
        isDefaultAddress=isDefault;
        String shippingAddress=strName+"\n"+strPhNo+"\n"+strAddress+"\n"+strCity+"\n"+strState+"\n"+strZipCode+"\n";
        orderSummeryModel.setmShippingAddress(shippingAddress);
        orderSummeryModel.setmProductId(mProductId);
        callSaveAddressWS(strName,strCity,strState,strAddress,strZipCode,strPhNo,isDefault,customAttributes);
    }

    /**
     * Address1 and Address2 both carry the single address field, and StateProvinceId carries the
     * default flag as "1" or "0".
     */
    private void callSaveAddressWS(String strName, String strCity, String strState, String strAddress, String strZipCode,
                                   String strPhNo, boolean isDefault,String customAttributes) {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "http://mycity.example/Shipping/Address");
        params.put("FirstName", strName);
        params.put("CustomerId", userData.getData("user-id"));
        params.put("Email", userData.getData("user-email-id"));
        params.put("State", strState);
        params.put("City", strCity);
        params.put("Address1", strAddress);
        params.put("Address2", strAddress);
        params.put("ZipPostalCode", strZipCode);
        params.put("PhoneNumber", strPhNo);
        params.put("StateProvinceId", isDefault?"1":"0");
        params.put("CustomAttributes", customAttributes);

        new MyVolleyPostMethod(mContext, params, ServerCode.ADD_SHIPPING_ADDRESS, true, volleyCompleteListener);
    }

    @Override
    public void onTaskFailed(String results, int requestCode) {

    }

    /**
     * Called from the constructor, before the fragment has a view.
     */
    private void sendMessage() {
        Intent intent = new Intent("dashboard");
        intent.putExtra("show-filter-menu", false);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Reached from "Buy now" and after an address is saved. The dashboard handles the
     * "show-shipping-address" extra, and its "product-description" broadcasts come back to
     * broadcastReceiver.
     */
    private void showShippingAddress() {
        Intent intent = new Intent("dashboard");
        intent.putExtra("show-shipping-address", true);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Rating dialog callback that posts the rating and review text for the product id it is given.
     * The reply, under ADD_RATINGS, closes the dialog and reloads the reviews.
     */
    @Override
    public void getRatings(String ProductID, String Ratings, String ReviewText) {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "http://mycity.example/Cart/Ratings");
        params.put("CustomerId", userData.getData("user-id"));
        params.put("ProductId", ProductID);
        params.put("Rating", Ratings);
        params.put("ReviewText", ReviewText);
        new MyVolleyPostMethod(mContext, params, ServerCode.ADD_RATINGS, true, volleyCompleteListener);
    }
}
