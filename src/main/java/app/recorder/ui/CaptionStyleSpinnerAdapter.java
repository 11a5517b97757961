/*
 * Fills a spinner with rows that preview caption styles from a list of CustomStyle. A recycled row
 * view is reused when one is given, and its child widgets are found through a ViewHolder kept in
 * the view's tag. Each row then gets its style's background, icon, icon tint and text colour. Any
 * value the style leaves unset falls back to the layout's own look.
 */
package app.recorder.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnedor.nitian.screenrecorder.R;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

public class CaptionStyleSpinnerAdapter extends BaseAdapter {
  public final  ArrayList<CustomStyle> items ;
  public final  LayoutInflater inflater ;
  public final  Context context ;

  public CaptionStyleSpinnerAdapter(final ArrayList<CustomStyle> items,final Context context) {
    this.items = items;
    this.inflater = LayoutInflater.from(context);
    this.context = context;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(final int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(final int position) {
    // Ids are plain positions, so an item's id changes if the list is reordered.
    return position;
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    final View resultView;
    final ViewHolder viewHolder;

    if ((convertView == null)) {
      // With a null parent, the layout's root layout parameters are not applied; the lint warning
      // for this is suppressed above.
      resultView = inflater.inflate(R.layout.custom_cc_item_style, null);
      viewHolder = new ViewHolder();

      viewHolder.messageText = (TextView) resultView.findViewById(R.id.message); // Message
      viewHolder.iconView = (ImageView) resultView.findViewById(R.id.icon); // Icon
      viewHolder.parentLayout = (LinearLayout) resultView.findViewById(R.id.parent);
      // These are captured once per inflated view, before any style changes them, so rows that
      // later reuse this view can restore the originals.
      viewHolder.sampleText = viewHolder.messageText.getText();
      viewHolder.textColors = viewHolder.messageText.getTextColors();

      resultView.setTag(viewHolder);

    } else {
      resultView = convertView;
      viewHolder = (ViewHolder) convertView.getTag();
    }

    final CustomStyle cs = this.items.get(position);

    final Drawable icon = ContextCompat.getDrawable(context, R.drawable.edit_text);

    // -9886 marks a style value that was not set
    if (cs.backgroundColor != -9886) {

      // The edit_text drawable, tinted with the style's colour, becomes the row background. If it
      // cannot be loaded, a plain colour fill is used instead.
      if (icon != null) {
        icon.setTint(cs.backgroundColor);
        viewHolder.parentLayout.setBackground(icon);

      } else {
        viewHolder.parentLayout.setBackgroundColor(cs.backgroundColor);
      }

    } else {
      // This clearing matters for recycled views, which may still carry the previous row's tinted
      // background.
      viewHolder.parentLayout.setBackground(null);
    }

    // The icon is hidden first so a recycled view from a row with an icon does not show it on a
    // row without one.
    viewHolder.iconView.setVisibility(View.GONE);

    if (cs.iconResId != -9886) {

      viewHolder.iconView.setVisibility(View.VISIBLE);

      final Drawable tintIcon = ContextCompat.getDrawable(context, cs.iconResId);

      if (tintIcon != null) {

        // With a tint, the tinted drawable goes on the view's background rather than its image.
        // Without one, the resource is shown untinted as the image.
        if (cs.iconTint != -9886) {
          tintIcon.setTint(cs.iconTint);
          viewHolder.iconView.setBackground(tintIcon);
        } else {
          viewHolder.iconView.setImageResource(cs.iconResId);
        }


      } else {
        viewHolder.iconView.setImageResource(cs.iconResId);
      }


    }

    if (cs.textColor != -9886) {
      viewHolder.messageText.setTextColor(cs.textColor);
    } else {
      // This restores the colour captured at inflation, because a recycled view may hold another
      // row's colour.
      viewHolder.messageText.setTextColor(viewHolder.textColors);
    }

    // Row 0 shows the dont_want_use_custom_styl string, the other rows the layout's sample text.
    if (position == 0) {
      viewHolder.messageText.setText(R.string.dont_want_use_custom_styl);
    } else {
      viewHolder.messageText.setText(viewHolder.sampleText);
    }
    viewHolder.messageText.setClickable(false);
    viewHolder.iconView.setClickable(false);
    return resultView;
  }

  /**
   * Caches each inflated row's child views so findViewById runs only when a row is first inflated.
   */
  public static class ViewHolder {
    public TextView messageText;
    public ImageView iconView;
    public LinearLayout parentLayout;
    // the layout's own text and text colour, for the rows whose style leaves them unset
    public CharSequence sampleText;
    public ColorStateList textColors;
  }
}
