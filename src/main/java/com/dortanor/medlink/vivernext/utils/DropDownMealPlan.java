/*
 * Builds one collapsible meal row of the meal plan page: a swipeable title row over a hidden list
 * of the meal's entries, plus a dialog for adding items and beverages to that meal. The
 * constructor inflates the layout, routes clicks and swipe updates to this view, and loads two
 * static suggestion lists from MealDataBDD only while they are still null, so every instance
 * shares them. Tapping the arrow adds a CreateNewMealPlan dialog, whose add button stores each
 * checked row through MealRecipeBDD and puts it at the front of the mealEntities list the adapter
 * was built from. Swiping shows reorder or delete buttons, which pass idMeal to MealPlanPage, and
 * both getPoint methods give showcase targets.
 */
package com.dortanor.medlink.vivernext.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.dortanor.medlink.vivernext.Fragments.RecipesSectoinFragment;
import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanPage;
import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.Models.MealDataEntity;
import com.dortanor.medlink.vivernext.Models.MealRecipeEntity;
import com.dortanor.medlink.vivernext.Models.Recipe;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.Persistance.MealDataBDD;
import com.dortanor.medlink.vivernext.Persistance.MealRecipeBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.adapters.MealPlanDropDownAdapter;

import java.util.ArrayList;

/**
 * design one meal of the meal plan page.
 * <p/>
 * manage the entities of the meal plan
 * <p/>
 * add items to the meal plan.
 */
public class DropDownMealPlan extends RelativeLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeLayout.SwipeListener,Target {
    /**
     * Shared by every DropDownMealPlan and every dialog; filled from the database by the first
     * instance built and then grown in memory whenever a new item or beverage is typed into any
     * dialog.
     */
    public static ArrayList<String> listOfRecipeTxt = null;
    public static ArrayList<String> listOfBevergesTxt= null;
    Context context;
    NonScrollListView list;
    TextView title;
    public ImageView arrow;
    private ColorStateList checkBoxTint;
    /**
     * Screen density, read in the constructor and used to scale the text size of the dialog check
     * boxes.
     */
    private float scale = 1;
    private ArrayList<MealRecipeEntity> mealEntities;
    private MealPlanDropDownAdapter adapter;
    /**
     * Saved and restored with the view state under the key "lastClicked"; starts at -1.
     */
    int lastClicked = -1;
    /**
     * Flipped each time the title opens or closes a non-empty list, so it stays in step with
     * expand().
     */
    private boolean hidden = true;
    private Activity activity;
    private MealPlanPage mealPage;
    /**
     * Key of this meal's rows: set on every MealRecipeEntity the dialog stores and passed to
     * MealPlanPage for reorder and delete.
     */
    public int idMeal;
    private ImageView upImageButton, downImageButton, deleteImageButton;
    private SwipeLayout swipeLayout;
    private LinearLayout tempLayout;
    /**
     * The most recent dialog made by handleCreate; closeDialogFragment acts on this one.
     */
    public CreateNewMealPlan firstMealplan;
    /**
     * Key used for the custom suggestions in MealDataBDD, both when loading them and when storing
     * new ones.
     */
    private int idMainMeal;


    /**
     * @param context      context used to inflate the view
     * @param attrs        attributes passed to the layout
     * @param titletxt     title of the page
     * @param mealEntities list of meals inside the page
     * @param id           id of the meal inside the database
     * @param activity     The activity that contains this view.
     * @param mealPage     fragment meal PLAN page
     * @param idMainMeal   id of the main meal used to load the custom items
     */

    public DropDownMealPlan(Context context, AttributeSet attrs, String titletxt,
                            ArrayList<MealRecipeEntity> mealEntities, int id, Activity activity, MealPlanPage mealPage,int idMainMeal) {
        super(context, attrs);
        this.idMainMeal=idMainMeal;
        this.mealPage = mealPage;
        idMeal = id;
        this.context = context;
        this.activity = activity;
        this.mealEntities = mealEntities;


        //static variables used by all the dialogs item of the meal plan
        // to used by suggestion in the meal page
        if (listOfRecipeTxt == null) {
            listOfRecipeTxt = new ArrayList<>();
            // The load only runs while the static list is null, so it uses the idMainMeal of the
            // first instance built; later instances reuse that list whatever their own idMainMeal
            // is.
            MealDataBDD mealDataBDD = new MealDataBDD(context);
            mealDataBDD.open();
            listOfRecipeTxt = mealDataBDD.getCustomRecipes(idMainMeal);
            mealDataBDD.close();
        }
        // Same one-time load for beverages, kept separate so each list is loaded on its own null
        // check.
        if(listOfBevergesTxt==null){
            listOfBevergesTxt = new ArrayList<>();
            MealDataBDD mealDataBDD = new MealDataBDD(context);
            mealDataBDD.open();
            listOfBevergesTxt = mealDataBDD.getCustomBeverges(idMainMeal);
            mealDataBDD.close();
        }
        // ColorStateList picks the first state set that matches, so order matters: a box that is
        // both checked and pressed matches entry 0, and an enabled, unchecked, unpressed box falls
        // through to entry 3.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unChecked
                new int[]{-android.R.attr.state_pressed}  // unPressed


        };

        // Colours pair with the state sets by index: pressed and checked get the main colour, the
        // other three get the cancel-button colour.
        int[] colors = new int[]{
                getResources().getColor(R.color.meal_plan_main),
                getResources().getColor(R.color.meal_plan_main),
                getResources().getColor(R.color.meal_plan_text_cancel_button),
                getResources().getColor(R.color.meal_plan_text_cancel_button),
                getResources().getColor(R.color.meal_plan_text_cancel_button)
        };
        checkBoxTint = new ColorStateList(states, colors);
        setGravity(Gravity.CENTER_VERTICAL);
        // With attachToRoot true the layout is added to this RelativeLayout and the inflater
        // returns this view, so the lookups below search this view's own children.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_drop_down_meal_plan, this, true);
        tempLayout = (LinearLayout) view.findViewById(R.id.temp);
        upImageButton = (ImageView) view.findViewById(R.id.meal_plan_up);
        downImageButton = (ImageView) view.findViewById(R.id.meal_plan_down);
        deleteImageButton = (ImageView) view.findViewById(R.id.meal_plan_delete);
        upImageButton.setOnClickListener(this);
        downImageButton.setOnClickListener(this);
        deleteImageButton.setOnClickListener(this);
        // Density is read here because the dialog text sizes are scaled by it later.
        scale = getResources().getDisplayMetrics().density;
        swipeLayout = (SwipeLayout) view.findViewById(R.id.sample1);
        swipeLayout.addSwipeListener(this);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // Dragging from the left edge shows bottom_wrapper below the row; onUpdate picks which
        // buttons in it are visible from the sign of the offset.
        swipeLayout.addDrag(SwipeLayout.DragEdge.Left, view.findViewById(R.id.bottom_wrapper));

        // the main row of the view
        title = (TextView) view.findViewById(R.id.dropDown_title);
        title.setOnClickListener(this);
        arrow = (ImageView) view.findViewById(R.id.dropDown_arrow);
        list = (NonScrollListView) view.findViewById(R.id.dropDown_list);

        //hand listener of each item in the drop down view
        arrow.setOnClickListener(this);
        list.setOnItemClickListener(this);
        list.setBackgroundColor(getResources().getColor(R.color.dropdown_list_background_green));
        // The adapter gets the same mealEntities reference the dialog later adds to, and mealPage
        // as well.
        adapter = new MealPlanDropDownAdapter(mealEntities, context,mealPage);
        list.setScrollContainer(false);
        list.setAdapter(adapter);
        title.setText(titletxt);
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Black.ttf");
        title.setTypeface(face);
    }


    public DropDownMealPlan(Context context) {
        // Passes null collaborators and -1 ids; handleCreate, item clicks and the swipe buttons
        // use activity and mealPage, so those paths expect the full constructor.
        this(context, null, null, null, -1, null, null, -1);
    }


    public void openList() {
        // expand() toggles, so calling this while the list is already visible hides it; with no
        // rows nothing happens.
        if (adapter.getCount() > 0) {
            expand();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state in a Bundle next to lastClicked, so onRestoreInstanceState
        // must receive this Bundle shape.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("lastClicked", lastClicked);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Casts the incoming state to Bundle, reads lastClicked, then hands the stored superclass
        // state back to RelativeLayout.
        lastClicked = ((Bundle) state).getInt("lastClicked");
        super.onRestoreInstanceState(((Bundle) state).getParcelable("instanceState"));
    }


    /**
     * hand the creation of Dialog fragment that allow the adding of new recipe to the meal plan page
     */
    public void handleCreate() {
        // Each call makes a new dialog and overwrites firstMealplan; it goes on the back stack, so
        // Back removes it.
        firstMealplan = new CreateNewMealPlan();
        activity.getFragmentManager().beginTransaction()
                .add(R.id.Frame_Layout_main, firstMealplan).addToBackStack(null).commit();
    }

    public void closeDialogFragment() {
        // Needs handleCreate to have run first, because firstMealplan is only set there.
        firstMealplan.dismiss();
    }

    /**
     * fragment Dialog to add recipe to the meal plan
     */
    @SuppressLint("ValidFragment")
    public class CreateNewMealPlan extends DialogFragment implements View.OnClickListener, Target {

        /**
         * Set in onCreateView and used by the click handlers and getPoint, so they are null until
         * the view exists.
         */
        Button recipeButton;
        RadioGroup mealsLayout;
        LinearLayout bevergesLayout;

        /**
         * Empty constructor; the class is an inner class, which is why ValidFragment lint is
         * suppressed above.
         */
        public CreateNewMealPlan() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            final Rect[] rectgle = new Rect[1];
            KeyBoardHandler.hideKeyboard(activity);

            rectgle[0] = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectgle[0]);
            final View view = inflater.inflate(R.layout.meal_plan_add_recipe, container, false);
            view.findViewById(R.id.meal_plan_add_cancel).setOnClickListener(this);
            recipeButton = (Button) view.findViewById(R.id.meal_plan_add_go_recipe);
            recipeButton.setOnClickListener(this);
            mealsLayout = (RadioGroup) view.findViewById(R.id.meal_plan_add_layout);
            bevergesLayout = (LinearLayout) view.findViewById(R.id.beverges_layout);

            // Every shared custom item becomes an unchecked CheckBox; the RadioGroup only makes
            // RadioButton children exclusive, so several boxes can be checked at once.
            for (String oneRecipe : listOfRecipeTxt) {
                final CheckBox text = new CheckBox(activity);
                text.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // setButtonTintList exists only from Lollipop on; older devices keep the default
                // box colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    text.setButtonTintList(checkBoxTint);
                }
                text.setText(oneRecipe);
                // setTextSize takes sp by default, so the size grows with density: at density 2
                // this gives 12 sp.
                text.setTextSize(6 * scale);
                text.setPadding(15, 15, 15, 15);
                text.setTextColor(getResources().getColor(R.color.meal_plan_text_cancel_button));
                mealsLayout.addView(text);

            }

            // Each dialog registers only its own beverage rows; those of earlier dialogs are let go.
            BevergesView.bevergesViews = null;
            for(String txtBeverges:listOfBevergesTxt){
                final BevergesView beverges = new BevergesView(context,txtBeverges);
                beverges.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                bevergesLayout.addView(beverges);
            }

            // Each fixed name goes in at index 0, ahead of the custom rows added above, so the
            // panel ends up as SODA (SWEETENED), ORANGE JUICE, BLACK TEA, WATER, then the custom
            // beverages.
            String[] tempBev ={"WATER", "BLACK TEA", "ORANGE JUICE", "SODA (SWEETENED)"};
            for(int i=0;i<tempBev.length;i++){
                BevergesView beverages = new BevergesView(context, tempBev[i]);
                beverages.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                bevergesLayout.addView(beverages,0);
            }
            // Shows the items panel by default and binds the shared add button to item mode.
            handleDialogMeals(view,mealsLayout);
            // Switching panels rebinds meal_plan_add_add each time, because setOnClickListener
            // replaces the earlier listener; the typed text then goes to whichever panel is
            // showing.
            view.findViewById(R.id.add_meal).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mealsLayout.setVisibility(View.VISIBLE);
                    bevergesLayout.setVisibility(View.GONE);
                    recipeButton.setVisibility(View.VISIBLE);
                    handleDialogMeals(view,mealsLayout);
                }
            });
            // Beverages mode hides the go-to-recipes button and rebinds the add button to store
            // beverages.
            view.findViewById(R.id.add_beverages).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mealsLayout.setVisibility(View.GONE);
                    bevergesLayout.setVisibility(View.VISIBLE);
                    recipeButton.setVisibility(View.GONE);
                    handleDialogBeverges(view,bevergesLayout);
                }
            });
            view.findViewById(R.id.meal_plan_add_button).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler reads both panels on every press, so checked rows in the hidden
                    // panel are stored too.
                    MealRecipeBDD mealRecipeBdd = new MealRecipeBDD(activity);
                    mealRecipeBdd.open();
                    int i = 0,j;
                    // i is declared outside the loop so it keeps the item row count for the check
                    // further down; each child is cast to CheckBox, which holds because only check
                    // boxes are added to this group.
                    for (; i < mealsLayout.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) mealsLayout.getChildAt(i);
                        if (checkBox.isChecked()) {
                            MealRecipeEntity mealEntity = new MealRecipeEntity();
                            mealEntity.setName(checkBox.getText().toString());
                            mealEntity.setType(1);
                            mealEntity.setIdMeal(idMeal);
                            // The id returned by insert is copied onto the entity, so the
                            // in-memory row matches its database row.
                            int id = mealRecipeBdd.insert(mealEntity,false);
                            mealEntity.setId(id);
                            mealEntities.add(0, mealEntity);
                        }
                    }

                    // Beverage rows are prepended after the items, so they end up above them:
                    // checked items A then B and beverage W give the order W, B, A, followed by
                    // the old rows.
                    for (j = 0; j < bevergesLayout.getChildCount(); j++) {
                        BevergesView beverage = (BevergesView) bevergesLayout.getChildAt(j);
                        if (beverage.isCheckedCheckBox()) {
                            MealRecipeEntity mealEntity = new MealRecipeEntity();
                            mealEntity.setName(beverage.getTitle());
                            mealEntity.setType(3);
                            // Stores the beverage's seek bar value as text in the second argument.
                            mealEntity.setSecondArgument(""+beverage.getSekkBarValue());
                            mealEntity.setIdMeal(idMeal);
                            int id = mealRecipeBdd.insert(mealEntity,false);
                            mealEntity.setId(id);
                            mealEntities.add(0, mealEntity);
                        }
                    }

                    mealRecipeBdd.close();

                    // After the loops i and j are the two panels' row counts, not the number
                    // stored: with 3 item rows, 5 beverage rows and 8 entries the result is
                    // 8-3-5-1 = -1, so the page is told to update.
                    if (mealEntities.size() - i-j - 1 <= 0) {
                        //the list of meal in the view (linear layout) is gone so we need to open manualy
                        mealPage.updateCurrentSmallBackround();
                    }

                    // The adapter is refreshed only after all inserts, then the dialog closes
                    // itself.
                    adapter.notifyDataSetChanged();
                    dismiss();
                }
            });
            return view;
        }

        private void handleDialogBeverges(final View view,final LinearLayout bevergesLayout) {
            // Swaps which labelled area is visible and changes the hint, so the shared text field
            // reads as a beverage field.
            view.findViewById(R.id.view_meal).setVisibility(INVISIBLE);
            view.findViewById(R.id.view_beverges).setVisibility(VISIBLE);
            final EditText txt = (EditText) view.findViewById(R.id.meal_plan_add_txt);
            txt.setHint("Add beverge");

            view.findViewById(R.id.meal_plan_add_add).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = txt.getText().toString();
                    // Only the empty string is skipped; text made of spaces is still added and
                    // stored.
                    if (!message.equals("")) {
                        listOfBevergesTxt.add(message);
                        final BevergesView beverges = new BevergesView(context,message);
                        beverges.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        bevergesLayout.addView(beverges,0);

                        MealDataBDD mealDataBDD = new MealDataBDD(context);
                        mealDataBDD.open();
                        MealDataEntity mealDataEntity = new MealDataEntity();
                        mealDataEntity.setData(message);
                        mealDataEntity.setForgeingKey(idMainMeal);
                        mealDataEntity.setType(3);
                        mealDataBDD.insert(mealDataEntity);
                        mealDataBDD.close();

                        txt.setText("");
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Cancel only dismisses; the recipe button also sends the user to the recipe list.
            switch (v.getId()) {
                case R.id.meal_plan_add_cancel:
                    dismiss();
                    break;
                case R.id.meal_plan_add_go_recipe:
                    dismiss();
                    // The meal-plan flag and target meal id are stored in SharedData before the
                    // recipe fragment is added.
                    SharedData.isFromMealPlan=true;
                    SharedData.idmeal=idMeal;
                    Fragment mFragment = new RecipesSectoinFragment(1);
                    MainActivity.mFragmentManager.beginTransaction()
                            .add(R.id.Frame_Layout_main, mFragment).addToBackStack(null).commit();

                    break;
            }
        }

        @Override
        public Point getPoint() {
            // Showcase target for the dialog: the screen point of the go-to-recipes button, which
            // exists only after onCreateView.
            return new ViewTarget(recipeButton).getPoint();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dropDown_title:
                // An empty list shows a toast instead of opening; otherwise the list toggles and
                // hidden flips.
                if (adapter.getCount() == 0) {
                    Toast.makeText(context, "list is empty", Toast.LENGTH_SHORT).show();
                } else {
                    expand();
                    hidden = !hidden;
                }
                break;
            case R.id.dropDown_arrow:
                // The arrow opens the add dialog instead of toggling the list.
                handleCreate();
                break;
            case R.id.meal_plan_up:
                // Reordering and deleting are left to the page, identified by this row's idMeal;
                // true moves up and false moves down.
                mealPage.orderDropDown(idMeal, true);
                break;
            case R.id.meal_plan_delete:
                mealPage.deleteDropDown(idMeal);
                break;
            case R.id.meal_plan_down:
                mealPage.orderDropDown(idMeal, false);
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // position indexes mealEntities directly, which relies on the adapter listing rows in that
        // list's order.
        MealRecipeEntity currentMeal = mealEntities.get(position);
        if (currentMeal.getType() == 2) { // recipe entry: open its details
            SharedData.isFromMealPlan=true;
            SharedData.idmeal=idMeal;
            DataAccess dataAccess = new DataAccess(activity);
            Recipe rec = dataAccess.getRecipeDetailsById(currentMeal.getIdRecipe());
            dataAccess.closeDataAccess();
            SharedData.recipe = rec;
            Fragment mFragment = new RecipesSectoinFragment(1);
            MainActivity.mFragmentManager.beginTransaction()
                    .add(R.id.Frame_Layout_main, mFragment).addToBackStack(null).commit();

        }
    }

    public void expand() {
            // Anything not GONE, INVISIBLE included, is hidden on this call.
            if (list.getVisibility() == View.GONE) {
                list.setVisibility(View.VISIBLE);
            } else {
                list.setVisibility(View.GONE);
            }
    }

    private void handleDialogMeals(final View view, final RadioGroup mealsLayout) {
        // Items-mode counterpart of handleDialogBeverges: shows the meal area and binds the shared
        // add button to add check boxes.
        view.findViewById(R.id.view_meal).setVisibility(VISIBLE);
        view.findViewById(R.id.view_beverges).setVisibility(INVISIBLE);
        final EditText txt = (EditText) view.findViewById(R.id.meal_plan_add_txt);
        txt.setHint("Add item");
        view.findViewById(R.id.meal_plan_add_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = txt.getText().toString();
                // A new item gets a check box at the top of the panel, joins the shared suggestion
                // list and is stored with type 2 under idMainMeal, so later dialogs offer it too.
                if (!message.equals("")) {
                    final CheckBox text = new CheckBox(activity);
                    text.setLayoutParams(new ViewGroup.LayoutParams(
                            RadioGroup.LayoutParams.MATCH_PARENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT));
                    text.setText(message);
                    text.setTextSize(6 * scale);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        text.setButtonTintList(checkBoxTint);
                    }
                    text.setPadding(15, 15, 15, 15);
                    text.setTextColor(getResources().getColor(R.color.meal_plan_text_cancel_button));
                    // Index 0 puts the newly typed item above the existing suggestions.
                    mealsLayout.addView(text, 0);
                    txt.setText("");
                    listOfRecipeTxt.add(message);


                    MealDataBDD mealDataBDD = new MealDataBDD(context);
                    mealDataBDD.open();
                    MealDataEntity mealDataEntity = new MealDataEntity();
                    mealDataEntity.setData(message);
                    mealDataEntity.setForgeingKey(idMainMeal);
                    mealDataEntity.setType(2);
                    mealDataBDD.insert(mealDataEntity);
                    mealDataBDD.close();
                }
            }
        });
    }

    /**
     * Only onUpdate reacts to swipes; the other swipe callbacks are left empty.
     */
    @Override
    public void onStartOpen(SwipeLayout layout) {

    }

    @Override
    public void onOpen(SwipeLayout layout) {

    }

    @Override
    public void onStartClose(SwipeLayout layout) {

    }

    @Override
    public void onClose(SwipeLayout layout) {

    }

    @Override
    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        // A positive offset shows up and down and hides delete and tempLayout; a negative one does
        // the reverse; zero changes nothing. The visibility check makes the switch happen once per
        // change of direction, not on every drag frame.
        if (leftOffset > 0) {
            if (upImageButton.getVisibility() == View.GONE) {
                upImageButton.setVisibility(View.VISIBLE);
                downImageButton.setVisibility(View.VISIBLE);
                deleteImageButton.setVisibility(View.GONE);
                tempLayout.setVisibility(View.GONE);
            }
        } else if (leftOffset < 0) {
            if (deleteImageButton.getVisibility() == View.GONE) {
                upImageButton.setVisibility(View.GONE);
                downImageButton.setVisibility(View.GONE);
                deleteImageButton.setVisibility(View.VISIBLE);
                tempLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

    }

    @Override
    public Point getPoint() {
        // Showcase target for the row: the first child view of the list, which exists only once
        // the list has laid out at least one row.
        if(list.getChildAt(0)!=null){
            return new ViewTarget(list.getChildAt(0)).getPoint();
        }
        else{
            // With no list child, the fixed point (1000000, 1000000) is returned.
            return new Point(1000000,1000000);
        }
    }
}
