/*
 * Gives PremiumPlanBottomSheet the alternative name PlanSheetFragment.
 */
package app.billing2

typealias PlanSheetFragment = PremiumPlanBottomSheet
