/*
 * Concrete presenter for the order-accepted screen, which adds no requests of its own.
 */
package com.js.banggong.ui.main.index.taskDetail.takeOrders

class TaskOrdersPresenter : TaskOrdersContract.Presenter()
