/*
 * Binds AppInfo entries to game list rows. Each row is inflated from one layout that holds a title
 * block, a game entry, a help block and a group-join block, shown or hidden per item.
 * AppInfoWithSize entries act as a per-device header, and entries with one fixed category value
 * act as a help row. All other entries are game entries with a launch button. Clickable children
 * are registered through addOnClickListener and tagged with the item under R.id.item, so the
 * adapter's click handling can recover which entry was tapped. Rows are recycled, so each branch
 * sets every visibility and margin explicitly.
 */
package com.prinono.cloud.view.game.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.projectcore.AppState;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.device.AppInfo;
import com.noober.background.drawable.DrawableCreator;

import app.storage.KeyValueStore;

import app.util.ResourceUtils;
import app.util.DensityUtils;
import app.util.ImageLoader;

public class TabGameAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {
  private Context mContext;

  public TabGameAdapter(Context context) {
    super(R.layout.recycler_item_game);
    this.mContext = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, AppInfo item) {
    bindGameItem(helper, item);
  }

  protected void bindGameItem(BaseViewHolder helper, AppInfo item) {
    // Pill-shaped button backgrounds are rebuilt on every bind; the very large corner radius fully
    // rounds the ends. The filled one marks the enter state, and the white one with a 1dp outline
    // marks the rest.
    Drawable solidDrawable = new DrawableCreator.Builder()
            .setCornersRadius(1000f)
            .setSolidColor(Color.parseColor("#ff4D70FF"))
            .build();
    Drawable outlineDrawable = new DrawableCreator.Builder()
            .setStrokeWidth(DensityUtils.dp2px(mContext,1))
            .setStrokeColor(Color.parseColor("#FF4D70FF"))
            .setCornersRadius(1000f)
            .setSolidColor(Color.parseColor("#ffffffff"))
            .build();
    // The whole item is stored as the row's tag so it can be read back from the view.
    helper.itemView.setTag(item);
    // This case is checked first, so these entries never reach the general AppInfo branch below.
    if (item instanceof AppInfo.AppInfoWithSize) {
      helper.setGone(R.id.game_item, false);
      helper.setGone(R.id.game_qq_group, false);
      helper.setGone(R.id.title, true);
      helper.setGone(R.id.game_item_help, false);
      final View titleView = helper.getView(R.id.title);
      TextView name = helper.getView(R.id.name);
      // The header text is an HTML-formatted string resource filled in with the device name.
      name.setText(Html.fromHtml(ResourceUtils.getString(R.string.games_on_my_computer, item.deviceName)));
      // A size of zero makes the header also show the help block with its outlined manual-open
      // button.
      if (((AppInfo.AppInfoWithSize) item).size == 0) {
        helper.setGone(R.id.game_item, false);
        helper.setGone(R.id.title, true);
        helper.setGone(R.id.game_item_help, true);
        TextView manualOpen = helper.getView(R.id.manual_open);
        manualOpen.setBackground(outlineDrawable);
        manualOpen.setTag(R.id.item, item);
        helper.addOnClickListener(R.id.manual_open);
      }

      final LinearLayout.LayoutParams layoutParams =
          (LinearLayout.LayoutParams) titleView.getLayoutParams();

      // The first row drops its top margin only while the showGameFragementHelp flag is true (true
      // when unset); every other case gets 10dp of spacing.
      if (helper.getLayoutPosition() == 0 && KeyValueStore.getBoolean("showGameFragementHelp", true)) {
        layoutParams.topMargin = 0;
      } else {
        layoutParams.topMargin = (int) DensityUtils.dp2px(titleView.getContext(), 10);
      }
    } else if (item instanceof AppInfo) {
      // Entries with this category value become the help row: the game entry and title are hidden
      // and the manual-open button is shown.
      if (item.category == 1711276032) {
        helper.setGone(R.id.game_item, false);
        helper.setGone(R.id.title, false);
        helper.setGone(R.id.game_item_help, true);
        helper.setGone(R.id.game_qq_group, false);

        final View helpView = helper.getView(R.id.game_item_help);
        LinearLayout.LayoutParams layoutParams =
            (LinearLayout.LayoutParams) helpView.getLayoutParams();
        // The margin is reset first because a recycled row keeps the margin from its previous
        // bind.
        layoutParams.bottomMargin = 0;
        // Only the last row gets bottom spacing and the group-join line, and that line is hidden
        // again once privacy has been accepted.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
          layoutParams.bottomMargin = (int) DensityUtils.dp2px(helpView.getContext(), 10);

          helper.setGone(R.id.game_qq_group, true);
          final TextView joinGameQq = helper.getView(R.id.join_game_qq);
          joinGameQq.setText(
              Html.fromHtml(
                  ResourceUtils.getString(
                      R.string.adding_keyboard_configuration, AppConfig.configInfo.gameQqGroup)));
          helper.addOnClickListener(R.id.join_game_qq);

          if (AppState.isPrivacyAccepted()) {
            helper.setGone(R.id.game_qq_group, false);
          }
        }

        TextView manualOpen = helper.getView(R.id.manual_open);
        manualOpen.setBackground(outlineDrawable);
        manualOpen.setTag(R.id.item, item);
        helper.addOnClickListener(R.id.manual_open);
        return;
      }
      final TextView launch = helper.getView(R.id.launch);
      // A running game, or one whose window has appeared, gets the filled enter button; any other
      // status gets the outlined launch button.
      if (item.status == LdMessage.GameStatusChangeNotify.Status.game_is_running.getNumber()
          || item.status == LdMessage.GameStatusChangeNotify.Status.game_window_appear.getNumber()) {
        launch.setBackground(solidDrawable);
        launch.setText(R.string.game_enter);
        launch.setTextColor(Color.parseColor("#ffffffff"));
      }else {
        launch.setBackground(outlineDrawable);
        launch.setText(R.string.launch);
        launch.setTextColor(Color.parseColor("#FF4D70FF"));
      }
      helper.addOnClickListener(R.id.launch);
      launch.setTag(R.id.item, item);
      helper.setGone(R.id.game_item, true);
      helper.setGone(R.id.game_qq_group, false);
      helper.setGone(R.id.title, false);
      helper.setGone(R.id.game_item_help, false);
      helper.setText(R.id.game_name, item.name);
      // The info line is shown only for a non-zero status.
      helper.setGone(R.id.game_info, item.status != 0);
      // TextUtils.isEmpty covers both null and empty, and either one falls back to the bundled
      // default icon.
      if (TextUtils.isEmpty(item.icon)) {
        helper.setImageResource(R.id.game_icon, R.drawable.default_game_icon);
      } else {
        ImageLoader.load(mContext, (ImageView) helper.getView(R.id.game_icon), item.icon);
      }
    }
  }
}
