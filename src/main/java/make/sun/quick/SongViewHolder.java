/*
 * Plain holder that groups the views of one song list row with its owning
 * ChildrenShowActivityListview: score, challenge and name texts, a rating bar, three buttons and
 * three icons. It does nothing beyond storing these references.
 */
package make.sun.quick;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public final class SongViewHolder {
    final ChildrenShowActivityListview owner;

    public TextView scoreText;

    public TextView challengeText;

    public TextView nameText;

    public RatingBar ratingBar;

    public ImageButton autoPlayButton;

    public ImageButton playButton;

    public ImageButton favoriteButton;

    public ImageView lockIcon;

    public ImageView degreeIcon;

    public ImageView gradeIcon;

    public SongViewHolder(ChildrenShowActivityListview owner) {
        this.owner = owner;
    }
}
