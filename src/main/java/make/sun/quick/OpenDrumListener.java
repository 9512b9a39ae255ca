/*
 * Click listener that uses an explicit intent to start the Drum activity from the MusicRoom
 * screen.
 */
package make.sun.quick;

import android.content.Intent;
import android.view.View;

class OpenDrumListener implements View.OnClickListener {

	final MusicRoom musicRoom;

	OpenDrumListener(MusicRoom musicRoom)
	{
		this.musicRoom = musicRoom;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(musicRoom, Drum.class);
		musicRoom.startActivity(intent);	
	}

}
