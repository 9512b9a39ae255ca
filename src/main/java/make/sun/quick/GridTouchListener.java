package make.sun.quick;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Maps each touch pointer to the key it holds, using activity.keyStates by pointer slot, and keeps
 * key backgrounds and keyFlags in step with those slots.
 */
public class GridTouchListener implements View.OnTouchListener{
	// where each pointer went down, by pointer id (0 to 31)
	float[] startX=new float[32];
	float currentX;
	float startY;
	float currentY;
	final AutoSoundDrop activity;
	
	public GridTouchListener(AutoSoundDrop activity) {
		this.activity=activity;
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(activity.running){
			int count=event.getPointerCount();
			for(int i=0;i<count;i++){
				boolean hit=false;
			// A pointer outside every key gets index -1 and skips the switch, unless it is lifted,
			// so the other key-state updates below only run on a key hit.
			int index=activity.findKeyIndexAt(event.getX(i), event.getY(i));
			if(index!=-1||event.getActionMasked()==MotionEvent.ACTION_POINTER_UP){
			
			
			switch(event.getActionMasked()){
			case MotionEvent.ACTION_MOVE:
				currentX=event.getX(i);
				KeyImageView slippingNote=activity.findSlippingNoteAt(event.getX(i), event.getY(i));
				if(slippingNote !=null){
					int id=slippingNote.getId();
					float startX=this.startX[event.getPointerId(i)];
					// A horizontal drag of more than one pixel from the pointer's own startX picks the
					// direction: leftward drags act with 1 and rightward drags with 0, depending on the
					// note id.
					if(startX-currentX>1&&id==1)
					activity.holdNote(1,slippingNote,true);
					if(startX-currentX>1&&((id==101)|(id==11)))
						activity.pressNote(1,slippingNote,true);
					if(currentX-startX>1&&id==0)
						activity.holdNote(0,slippingNote,true);
					if(currentX-startX>1&&((id==100)|(id==12)))
						activity.pressNote(0,slippingNote,true);
				}
				int lastKey=activity.keyStates[i];
			
				// Only the last held key and its two neighbours are tested, from lastKey+1 down to
				// lastKey-1, so a slide moves the held key one step at a time.
				for(int k=lastKey+1;k>=lastKey-1;k--){
					if(k>=0&&k<activity.bottomKeys.size()){
						if(activity.isNoteHit(event.getX(i), event.getY(i), activity.bottomKeys.get(k))){
							hit=true;
							if(k!=lastKey){
								// A slot holding no key (-1) does not pick one up by sliding; only
								// a down event assigns it.
								if(lastKey!=-1){
									activity.keyStates[i]=-1;
									activity.bottomKeys.get(k).setBackgroundDrawable(activity.keyPressedDrawable);
									activity.keyFlags[k]=true;
									activity.keyStates[i]=k;
									activity.bottomKeys.get(lastKey).setBackgroundDrawable(activity.keyDrawable);
									activity.keyFlags[lastKey]=false;
								}
							}
						}
					}
				}
	
				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// Only the pointer going down acts; the others rest where they were.
				if(event.getActionIndex()!=i)
					break;
				startX[event.getPointerId(i)]=event.getX(i);
				KeyImageView fallingNote=activity.findFallingNoteAt(event.getX(i), event.getY(i));
				if(fallingNote !=null){
					fallingNote.setPressed(1);
					int id=fallingNote.getId();
						// A note with id 6 is only marked pressed. Ids 3 and 5 carry an int[] of
						// key ids in their tag, and each id is pressed.
						if(id!=6){
							if((id==3)||(id==5)){
								int[] keyIds=(int[]) fallingNote.getTag();
								for(int k=0;k<keyIds.length;k++){
									try {
										activity.pressKeyById(keyIds[k]);
								} catch (Exception e) {
									// If pressing a key id throws, mainTimer stops and the
									// activity ends with result code 2 and the failing id under
									// "errors"; the touch goes no further.
									Intent intent = activity.getIntent();
									intent.putExtra("errors", String.valueOf(keyIds[k]));
									activity.setResult(2, intent);        
									activity.mainTimer.cancel();
									activity.finish();
									e.printStackTrace();
									return true;
								}
								}
								
							}
							AnimationDrawable hitLineAnimation = (AnimationDrawable) activity.hitLineView
									.getBackground();
							hitLineAnimation.start();
							AnimationDrawable secondLineAnimation=(AnimationDrawable) activity.secondLineView
									.getBackground();
							secondLineAnimation.start();
						activity.stopAnimationHandler.sendEmptyMessageDelayed(0, 300);	
						}
						activity.checkSongEnd();
				}
				// Each pointer keeps its key in the slot of its own index.
				activity.keyStates[i]=index;
				
				if(activity.keyFlags[index]==false&&index!=-1){
				activity.bottomKeys.get(index).setBackgroundDrawable(activity.keyPressedDrawable);
				activity.keyFlags[index]=true;
				}
				break;
			
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				if(event.getActionIndex()==i){
					// Shifts later slots down one, as the later pointers' indices shift. Slot
					// 4 is cleared, so five slots are expected. Example: {2,5,7,-1,-1} with
					// pointer 0 lifted becomes {5,7,-1,-1,-1}.
					for(int j=i;j<5;j++){
						if(j!=4){
						if(activity.keyStates[j+1]>=0)
						activity.keyStates[j]=activity.keyStates[j+1];
						else
						activity.keyStates[j]=-1;	
						}else{
							activity.keyStates[j]=-1;
						}
					}
					// release the key only when no other pointer still holds it
					boolean held=false;
					for(int j=0;j<activity.keyStates.length;j++){
						if(activity.keyStates[j]==index){
							held=true;
							break;
						}
					}
					if(!held&&index!=-1){
						activity.bottomKeys.get(index).setBackgroundDrawable(activity.keyDrawable);
						activity.keyFlags[index]=false;
					}
				}
				break;
			}

				}
				// If a move hits none of the three tested keys, the pointer drops its key and its
				// slot empties; the pointer is still down, so the other slots stay.
				if(event.getActionMasked()==MotionEvent.ACTION_MOVE&&hit==false){
					
					if(activity.keyStates[i]!=-1){
						activity.bottomKeys.get(activity.keyStates[i]).setBackgroundDrawable(activity.keyDrawable);
						activity.keyFlags[activity.keyStates[i]]=false;
						activity.keyStates[i]=-1;
						
					}

					}
				}					
			}

		else{
			// Events are consumed even while touch is disabled.
			return true;
		}
		return true;
	}
}
