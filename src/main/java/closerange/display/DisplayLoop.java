/*
 * Callbacks that Display drives: start, one tick per frame, close, file drops.
 */
package closerange.display;

public interface DisplayLoop {
	
	public void onTick(float deltaTime);
	
	public void onStart();
	
	public void onClose();
	
	public void onFileDrop(String path);
	
}
