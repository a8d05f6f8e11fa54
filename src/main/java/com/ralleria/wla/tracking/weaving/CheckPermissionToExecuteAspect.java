package com.ralleria.wla.tracking.weaving;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.ralleria.wla.tracking.ApplicationTracker;
import com.ralleria.wla.tracking.WLAApplication;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class CheckPermissionToExecuteAspect {

	@Pointcut("within(@com.ralleria.wla.tracking.weaving.CheckPermissionToExecute *)")
	public void withinAnnotatedClass() {
	}

	@Pointcut("execution(* *(..)) && withinAnnotatedClass()")
	public void methodInsideAnnotatedType() {
	}

	@Pointcut("execution(@com.ralleria.wla.tracking.weaving.CheckPermissionToExecute * *(..)) || methodInsideAnnotatedType()")
	public void method() {
	}

	/**
	 * Runs the method only when tracking is enabled for its target. The target may be a tracker, a
	 * context's application, or an attached fragment's activity's application. Otherwise the body
	 * is skipped and null is returned, so a non-void result must allow null.
	 */
	@Around("method()")
	public Object checkAndRunMethodIfHasPermission(ProceedingJoinPoint joinPoint)
			throws Throwable {

		Object result = null;

		// Static methods have no target, so they are always skipped.
		Object target = joinPoint.getTarget();
		if (target instanceof ApplicationTracker
				&& ((ApplicationTracker) joinPoint.getTarget())
						.isTrackingEnabled())
			result = joinPoint.proceed();
		else if (target instanceof Context
				&& ((WLAApplication) ((Context) joinPoint.getTarget())
						.getApplicationContext()).isTrackingEnabled())
			result = joinPoint.proceed();
		else if (target instanceof Fragment
				&& ((Fragment) joinPoint.getTarget()).getActivity() != null
				&& ((WLAApplication) ((Fragment) joinPoint.getTarget())
						.getActivity().getApplication()).isTrackingEnabled())
			result = joinPoint.proceed();

		return result;
	}

}
