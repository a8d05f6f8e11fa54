/*
 * A promo slider that is given teasers and moves one slide forward.
 */
package com.rallelor.southpark.home;

import com.rallelor.southpark.model.Teaser;

import java.util.List;

public interface PromoPagerSlider {

    void setTeasers(List<Teaser> teasers);

    void showNextSlide();
}
