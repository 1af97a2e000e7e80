/*
 * Supplies labels for an album spinner. Titles come from items and are resolved through the albums
 * map to Album objects. getView and getDropDownView both inflate a new spinner_item every time,
 * without reusing convertView, and show the same label. The all-photos album is shown as
 * "GALLERY", and other titles are shortened to fit.
 */
package com.k9.snaphub.adapters.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.k9.snaphub.R;
import com.k9.snaphub.helpers.UtilsString;
import com.k9.snaphub.models.camera.Album;
import com.k9.snaphub.ui.media.util.ImageUtils;

import java.util.List;
import java.util.Map;

public class CustomSpinnerAdpeter extends ArrayAdapter<String> {
  private List<String> items;
  private final LayoutInflater inflater;
  private int itemLayoutRes;

  private int dropDownLayoutRes;
  private Map<String, Album> albums;

  public CustomSpinnerAdpeter(Context context, List<String> items, Map<String, Album> albums) {
    super(context, R.layout.spinner_item, items);

    inflater = LayoutInflater.from(context);
    dropDownLayoutRes = R.layout.spinner_item;
    itemLayoutRes = R.layout.spinner_item;
    this.items = items;
    this.albums = albums;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final View view = inflater.inflate(itemLayoutRes, parent, false);
    ((TextView) view.findViewById(R.id.textView)).setText(getLabel(position));
    return view;
  }

  private CharSequence getLabel(int position) {
    // The modulo wraps any position back into the list; with getCount equal to items.size, normal
    // positions map to themselves.
    String albumTitle = items.get(position % items.size());
    Album album = albums.get(albumTitle);
    // The album whose id matches ImageUtils.getAllPhotosAlbumId() is always labelled "GALLERY",
    // whatever its title.
    if (UtilsString.isEqual(ImageUtils.getAllPhotosAlbumId(), album.getId())) {
      return "GALLERY";
    } else {
      String label = album.getTitle();
      // Titles longer than 13 characters keep 11 characters plus "...". For example, "Holiday
      // Photos" (14 characters) becomes "Holiday Pho...", while a 13-character title is shown
      // whole.
      return label.length() > 13 ? label.substring(0, 11) + "..." : label;
    }
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    final View view = inflater.inflate(dropDownLayoutRes, parent, false);
    ((TextView) view.findViewById(R.id.textView)).setText(getLabel(position));
    return view;
  }

  @Override
  public int getCount() {
    return items.size();
  }
}
