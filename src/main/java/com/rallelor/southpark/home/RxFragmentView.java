/*
 * Lets a view bind an Observable until a given fragment lifecycle event.
 */
package com.rallelor.southpark.home;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;

public interface RxFragmentView {
  <T> Observable.Transformer<T, T> bindUntilEvent(final FragmentEvent event);
}
