/*
 * Empty presenter for the worker order screen, adding nothing to its contract.
 */
package com.js.banggong.ui.main.workerOrder

class WorkerOrderPresenter :WorkerOrderContract.Presenter() {

}
