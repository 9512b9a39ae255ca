package make.sun.quick;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Holds references to one song row's child views. Owner is the list activity that created the
 * holder.
 */
public final class SongViewHolder {
    final ChildrenShowActivityListview owner;

    public TextView nameText;

    public TextView scoreText;

    public TextView titleText;

    public RatingBar ratingBar;

    public ImageButton buyButton;

    public ImageButton playButton;

    public ImageButton favoriteButton;

    public ImageView lockIcon;

    public ImageView fallingStarIcon;

    public ImageView favoriteIcon;

    public SongViewHolder(ChildrenShowActivityListview owner) {
        this.owner = owner;
    }
}
