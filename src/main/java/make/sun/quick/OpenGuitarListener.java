/*
 * Click listener that uses an explicit intent to start the Guitar activity from the MusicRoom
 * screen.
 */
package make.sun.quick;

import android.content.Intent;
import android.view.View;

class OpenGuitarListener implements View.OnClickListener {

	final MusicRoom musicRoom;

	OpenGuitarListener(MusicRoom musicRoom)
	{
		this.musicRoom = musicRoom;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(musicRoom, Guitar.class);
		musicRoom.startActivity(intent);
	}

}
