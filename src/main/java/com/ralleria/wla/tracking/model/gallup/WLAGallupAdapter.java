package com.ralleria.wla.tracking.model.gallup;

import de.spring.mobile.StreamAdapter;

/**
 * <p>
 * Model for accessing and changing info about video content. All reads and changes of the data
 * go through a single thread executor.
 * </p>
 * <p>
 * Remember to call {@link WLAGallupAdapter#dispose()} when you no longer need it, because it holds
 * an executor thread
 * </p>
 */
public final class WLAGallupAdapter implements StreamAdapter {

  /**
   * Every field is read and written only inside tasks on this executor. That keeps the field
   * accesses on one thread, so they need no volatile or locks.
   */
  private final SingleThreadTaskExecutor executor = new SingleThreadTaskExecutor();

  /**
   * All info about video content
   */
  private final GallupModel gallupModel;

  /**
   * Reads as 0 until setCurrentPosition runs.
   */
  private int currentPosition = 0;
  private int contentDuration;
  private int widthOfVideoView;
  private int heightOfVideoView;

  /**
   * Creates instance of {@link WLAGallupAdapter} with given {@link GallupModel} model
   * @param gallupModel Model with info about video content
   */
  public WLAGallupAdapter(final GallupModel gallupModel) {
    this.gallupModel = gallupModel;

    // These values are copied from the model once. Later setters change only these copies, never
    // the model, and later changes in the model are not seen here.
    contentDuration = gallupModel.getContentDuration();
    widthOfVideoView = gallupModel.getWidthOfVideoView();
    heightOfVideoView = gallupModel.getHeightOfVideoView();
  }

  /**
   * Stop executor
   */
  public void dispose() {
    executor.shutDown();
  }

  public Meta getMeta() {
    // This returns the same model instance passed to the constructor, not a copy.
    return executor.getModelFromCallable(() -> gallupModel);
  }

  public int getPosition() {
    return executor.getIntFromCallable(() -> currentPosition);
  }

  public int getDuration() {
    return executor.getIntFromCallable(() -> contentDuration);
  }

  public int getWidth() {
    return executor.getIntFromCallable(() -> widthOfVideoView);
  }

  public int getHeight() {
    return executor.getIntFromCallable(() -> heightOfVideoView);
  }

  /**
   * Set current video content playback position
   * @param currentPosition Current position of video content
   */
  public void setCurrentPosition(final int currentPosition) {
    executor.executeTaskWithoutReturn(() -> this.currentPosition = currentPosition);
  }

  /**
   * Set duration of video content to property
   * @param contentDuration Duration of video content
   */
  public void setContentDuration(final int contentDuration) {
    executor.executeTaskWithoutReturn(() -> this.contentDuration = contentDuration);
  }

  /**
   * Set width of the video view
   * @param widthOfVideoView Width of the video view
   */
  public void setWidthOfVideoView(final int widthOfVideoView) {
    executor.executeTaskWithoutReturn(() -> this.widthOfVideoView = widthOfVideoView);
  }

  /**
   * Set height of the video view
   * @param heightOfVideoView Height of the video view
   */
  public void setHeightOfVideoView(final int heightOfVideoView) {
    executor.executeTaskWithoutReturn(() -> this.heightOfVideoView = heightOfVideoView);
  }

  /**
   * Set width of screen, where model is used
   * @param widthOfScreen Width of screen
   */
  public void setWidthOfScreen(final int widthOfScreen) {
    // The cast requires the model given to the constructor to be a GallupModelImpl. Any other
    // GallupModel implementation makes this task fail with a ClassCastException.
    executor.executeTaskWithoutReturn(() -> ((GallupModelImpl) gallupModel).setScreenWidth(widthOfScreen));
  }

  /**
   * Set height of screen, where model is used
   * @param heightOfScreen Height of screen
   */
  public void setHeightOfScreen(final int heightOfScreen) {
    executor.executeTaskWithoutReturn(() -> ((GallupModelImpl) gallupModel).setScreenHeight(heightOfScreen));
  }
}
