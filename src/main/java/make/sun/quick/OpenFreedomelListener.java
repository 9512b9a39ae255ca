/*
 * Click listener that uses an explicit intent to start the Freedomel activity from the MusicRoom
 * screen.
 */
package make.sun.quick;

import android.content.Intent;
import android.view.View;

class OpenFreedomelListener implements View.OnClickListener {

	final MusicRoom musicRoom;

	OpenFreedomelListener(MusicRoom musicRoom)
	{
		this.musicRoom = musicRoom;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(musicRoom, Freedomel.class);
		musicRoom.startActivity(intent);	
	}
}
