/*
 * Floating widget that shows the active key configuration. The user can drag it around and tap it
 * to open a popup list of the game's configurations. One layout holds two faces, a collapsed
 * switch icon and an expanded row with the configuration name and a drop arrow, swapped by
 * showSwitchView, updateConfigName and collapseDropList. A single touch listener passes each event
 * first to a gesture detector for single and double taps, then treats moves past the touch slop as
 * drags. Changes are reported through SceneSwitchListener, which must be set before the first tap.
 */
package com.prinono.cloud.view.game.interactionview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ld.playstream.R;
import com.ld.playstream.databinding.SceneRecyclerViewBinding;
import com.ld.playstream.databinding.SwitchSceneViewBinding;
import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.lxj.xpopup.XPopup;

import app.util.DensityUtils;
import app.util.ScreenUtils;

import java.util.List;

public class SwitchSceneView extends FrameLayout {

    private final String TAG = "SwitchSceneView--";
    private int screenWidth;
    /**
     * One sixth of the screen width in whole pixels, e.g. a width of 1080 gives 180.
     */
    private int itemWidth;
    public int screenHeight;
    private SwitchSceneViewBinding binding;
    private SceneRecyclerViewBinding recyclerBinding;
    private GameConfigManager configManager;
    private Size screenSize;
    /**
     * Kept squared so it can be compared with a squared distance without a square root; a slop of
     * 8 px gives 64.
     */
    private int mTouchSlopSquare;
    private float mDownFocusX,mDownFocusY,mLastFocusX,mLastFocusY;
    /**
     * 当单击手势成立时,该字段为 true
     */
    private boolean mAlwaysInTapRegion;

    /**
     * Becomes STATE_DRAGGING once a move leaves the tap region.
     */
    private int state = STATE_IDLE;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_IDLE = 3;
    public boolean switchable;
    private SceneSwitchListener listener;


    public SwitchSceneView(Context context) {
        super(context);
        initView();
    }

    public SwitchSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }



    private void initView() {
        configManager  = GameConfigManager.getInstance();
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        final int touchSlop = configuration.getScaledTouchSlop();
        mTouchSlopSquare = touchSlop*touchSlop;
        binding = SwitchSceneViewBinding.inflate(LayoutInflater.from(getContext()),this,true);
        screenSize = ScreenUtils.getScreenSize(getContext());
        screenWidth = screenSize.getWidth();
        itemWidth =(int) screenSize.getWidth()/6;
        screenHeight = screenSize.getHeight();
        recyclerBinding = SceneRecyclerViewBinding.inflate(LayoutInflater.from(getContext()));
        recyclerBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A confirmed single tap, one not followed by a second tap, toggles the drop list. A
        // double tap collapses back to the switch icon. Both return true, so onDragTouch skips its
        // drag bookkeeping for the event that completes them.
        final GestureDetectorCompat tapGestureDetector =  new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return super.onSingleTapUp(event);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                AppLog.info(TAG+"GestureDetectorCompat onSingleTapUp.");
                toggleDropList();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                AppLog.info(TAG+"GestureDetectorCompat onDoubleTap.");
                collapseDropList();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {

            }

            @Override
            public void onShowPress(MotionEvent event) {

            }
        });
       // onDragTouch always returns true, so this view consumes every event of each gesture, taps
       // and drags alike.
       this.setOnTouchListener((v, event) -> onDragTouch(tapGestureDetector, v, event));

    }

    private boolean onDragTouch(GestureDetectorCompat tapGestureDetector, View v, MotionEvent event) {
        if(tapGestureDetector.onTouchEvent(event)){return true;}
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                mDownFocusX = mLastFocusX = event.getRawX();
                mDownFocusY = mLastFocusY = event.getRawY();
                mAlwaysInTapRegion = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop test measures distance from the down point, while the view itself moves
                // by the step since the previous event.
                int deltaX = (int)(event.getRawX()-mDownFocusX);
                int deltaY = (int)(event.getRawY()-mDownFocusY);
                // The move that first passes the slop only leaves the tap region and does not move
                // the view; later moves shift it. E.g. with a slop of 8 px, a move to (+6,+6) from
                // down gives 72 > 64 and ends the tap region; the next event at (+10,+9) moves the
                // view by (4,3).
                if(deltaX*deltaX+deltaY*deltaY> mTouchSlopSquare && mAlwaysInTapRegion){
                    mAlwaysInTapRegion = false;
                }else if(!mAlwaysInTapRegion){
                    state = STATE_DRAGGING;
                    int dx = (int) (event.getRawX() - mLastFocusX);
                    int dy = (int) (event.getRawY() - mLastFocusY);
                    float originalX = getX();
                    float originalY = getY();
                    float newX = originalX + dx;
                    float newY = originalY + dy;
                    setX(newX);
                    setY(newY);
                }
                // Updated on every move, including moves inside the slop, so the first drag step
                // is measured from the last event rather than from the down point.
                mLastFocusX = event.getRawX();
                mLastFocusY = event.getRawY();
                break;
        }
        return true;
    }



    /**
     * Collapsed face: the switch icon shows and the name row is hidden.
     */
    public void showSwitchView() {
        this.setVisibility(VISIBLE);
        binding.sceneDropLayout.setVisibility(GONE);
        binding.switchScene.setVisibility(VISIBLE);
    }

    /**
     * A null config hides the whole widget. Otherwise the expanded name row replaces the icon and
     * shows the configuration's name.
     */
    public void updateConfigName(GameKeyConfig keyConfig) {
        if(keyConfig==null){
            setVisibility(GONE);
        }else {
            this.setVisibility(VISIBLE);
            binding.switchScene.setVisibility(GONE);
            binding.sceneDropLayout.setVisibility(VISIBLE);
            binding.sceneName.setText(keyConfig.configName);
        }
    }

    /**
     * When the switch icon is showing, this resets the arrow and notifies the listener. Otherwise
     * it flips the arrow up and opens the popup anchored at this view. The listener is called
     * without a null check.
     */
    public void toggleDropList() {
        if(binding.switchScene.getVisibility()==VISIBLE){
            binding.sceneDropLayout.setBackgroundResource(R.drawable.bg_scene_drop_normal);
            binding.imageView.setBackgroundResource(R.mipmap.ic_scene_drop_down);
            listener.onDropDownToggled();
        }else{
            binding.sceneDropLayout.setBackgroundResource(R.drawable.bg_scene_drop_down);
            binding.imageView.setBackgroundResource(R.mipmap.ic_scene_drop_up);
            showConfigDropList(this);
        }
    }

    /**
     * Reached from a double tap and from the popup's edit action; it also calls the listener
     * without a null check.
     */
    public void collapseDropList() {
        binding.switchScene.setVisibility(VISIBLE);
        binding.sceneDropLayout.setVisibility(GONE);
        listener.onDropDownClosed();
    }

    /**
     * Needs a current config, because its gameID is read even when a device is present. With a
     * device, its category selects the configs; without one, the gameID does. A placeholder entry
     * is appended to the returned list before the popup gets it, so that list must accept
     * additions.
     */
    private void showConfigDropList(View view) {
        GameKeyConfig config = configManager.getCurrentConfig();
        AppInfo device = configManager.getDevice();
        int gameID = config.gameID;
        List<GameKeyConfig> gameConfig = GameConfigManager.getConfigsForGame(device!=null?device.category:gameID);
        gameConfig.add(new GameKeyConfig.HideGameKeyConfigPlaceHolder());
        GameConfigDropListPop configDropListPop = new GameConfigDropListPop(getContext(), gameConfig, new GameConfigDropListPop.OnConfigDropListener() {
            @Override
            public void onEditClick() {
                collapseDropList();
            }

            @Override
            public void onConfigSelected(GameKeyConfig config) {
                binding.sceneName.setText(config.configName);
                listener.onDropDownToggled();
            }
        });
        // Runs when the popup closes and restores the normal background and down arrow that
        // toggleDropList had changed.
        configDropListPop.setDismissCallback(new Runnable() {
            @Override
            public void run() {
                binding.sceneDropLayout.setBackgroundResource(R.drawable.bg_scene_drop_normal);
                binding.imageView.setBackgroundResource(R.mipmap.ic_scene_drop_down);
            }
        });
        // The popup sits at this view, shifted 1 dp down, with 4 dp corners and no dimmed
        // background behind it.
        new XPopup.Builder(getContext())
                .atView(view)
                .isViewMode(true)
                .isLightNavigationBar(true).offsetX(0)
                .offsetY((int) DensityUtils.dpToPx(getContext(), 1.0F))
                .borderRadius((int) DensityUtils.dpToPx(getContext(), 4.0F))
                .hasShadowBg(false)
                .asCustom(configDropListPop)
                .show();
    }

    /**
     * Must be called before any tap, since toggleDropList, collapseDropList and the popup's select
     * callback all call the listener directly.
     */
    public void setOnSwitchSceneListening(SceneSwitchListener listening) {
        this.listener = listening;
    }
    public interface SceneSwitchListener{
        void onDropDownToggled();
        void onDropDownClosed();
    }
}
