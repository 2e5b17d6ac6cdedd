/*
 * Runs a withdrawal screen. On start it reads the "cate" extra and asks the presenter for the
 * balance and bound accounts, and the reply is stored as a WithdrawalBean that fills the hint,
 * notice text and account fields. The user picks type 1 or 2, can fill in the whole balance, and
 * submits. Submitting checks the amount and the bound account for the chosen type, then sends
 * type, account, amount and cate to the presenter. A missing account opens AddActivity with
 * request 101, a RESULT_OK return reloads the data, and a successful withdrawal returns RESULT_OK
 * and opens SuccessWActivity.
 */
package com.js.banggong.ui.main.mine.myWallet.withdrawal

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.ui.main.mine.myWallet.withdrawal.add.AddActivity
import com.js.banggong.ui.main.mine.myWallet.withdrawal.success.SuccessWActivity
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.utilcode.ToastUtils

class WithdrawalActivity : BaseActivity<WithdrawalContract.Presenter>(), WithdrawalContract.View {


    /**
     * Each call builds a new WithdrawalPresenter attached to this activity, and getData and the
     * submit handler call this method each time instead of keeping one instance.
     */
    override fun getMPresenter(): WithdrawalContract.Presenter {
        return WithdrawalPresenter().apply { attachView(this@WithdrawalActivity) }
    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_withdrawal
    }

    override fun initLogic() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            finish()
        }
        var titleT: TextView = findViewById(R.id.tv_title)
        titleT.setText("提现")
        // Data is requested only when the caller passes "cate". Without it, cate stays 1 and
        // withdrawalBean is never set, so the account taps, fill-all and submit handlers all
        // return early.
        if (intent.hasExtra("cate")) {
            cate = intent.getIntExtra("cate", 1)
            getData()
        }


    }

    override fun processLogic() {
        // Makes the icons match pay_type's starting value of 1.
        set_pay_type(pay_type)
    }

    fun getData() {
        getMPresenter().get_withdrawal(cate.toString())
    }

    /**
     * Set only in onget_withdrawalSuccess. Taps can come before the response, and reading an unset
     * lateinit throws, so every handler that reads it checks isInitialized first.
     */
    lateinit var withdrawalBean: WithdrawalBean

    override fun setListener() {
        var alipay_number: TextView = findViewById(R.id.tv_alipay_number)
        // Opens AddActivity with "type" 1 only when the Alipay name or number is empty. When both
        // are bound, the tap does nothing.
        alipay_number.clickWithTrigger {
            if (!::withdrawalBean.isInitialized) return@clickWithTrigger
            if (withdrawalBean.alipay_name.isEmpty() || withdrawalBean.alipay_number.isEmpty()) {
                var intent = Intent(getMContext(), AddActivity::class.java)
                intent.putExtra("type", 1)
                startActivityForResult(intent, 101)
            }
        }
        var card_number: TextView = findViewById(R.id.tv_card_number)
        card_number.clickWithTrigger {
            if (!::withdrawalBean.isInitialized) return@clickWithTrigger
            // Same flow for the card fields with "type" 2. Both taps share request code 101, which
            // onActivityResult checks.
            if (withdrawalBean.card_name.isEmpty() || withdrawalBean.card_number.isEmpty()) {
                var intent = Intent(getMContext(), AddActivity::class.java)
                intent.putExtra("type", 2)
                startActivityForResult(intent, 101)
            }
        }
        var ll_alipay: LinearLayout = findViewById(R.id.ll_alpay)
        ll_alipay.clickWithTrigger {
            pay_type = 1
            set_pay_type(pay_type)
        }
        var ll_weixin: LinearLayout = findViewById(R.id.ll_weixin)
        ll_weixin.clickWithTrigger {
            pay_type = 2
            set_pay_type(pay_type)
        }
        var tv_all: TextView = findViewById(R.id.tv_all)
        tv_all.clickWithTrigger {
            if (!::withdrawalBean.isInitialized) return@clickWithTrigger
            var et_money: EditText = findViewById(R.id.et_money)
            // Copies the server's balance string into the field as it is and puts the cursor at
            // the end.
            et_money.setText(withdrawalBean.money)
            et_money.setSelection(et_money.text.length)
        }
        var tv_submit: TextView = findViewById(R.id.tv_submit)
        tv_submit.clickWithTrigger {
            var et_money: EditText = findViewById(R.id.et_money)
            // Rejects blank input first, then any value that parses to zero or fails to parse. For
            // example, "abc" gives null, falls back to 0.0 and gets the zero message, and "0.00"
            // is rejected the same way.
            var moneyLength = et_money.text.toString().trim().length
            if (moneyLength == 0) {
                ToastUtils.showShort("请输入提现金额")
                return@clickWithTrigger
            }
            if ((et_money.text.toString().trim().toDoubleOrNull() ?: 0.0) == 0.0) {
                ToastUtils.showShort("请输入金额不能为0")
                return@clickWithTrigger
            }
            // Comes after the amount checks, so the amount messages still appear before the data
            // loads, but the submit then stops silently.
            if (!::withdrawalBean.isInitialized) return@clickWithTrigger
            // pay_type 1 takes the Alipay name and number and 2 takes the card name and number.
            // Each shows a toast and stops if that account is not bound.
            when (pay_type) {
                1 -> {
                    if (withdrawalBean.alipay_name.isEmpty() || withdrawalBean.alipay_number.isEmpty()) {
                        ToastUtils.showShort("请绑定支付宝")
                        return@clickWithTrigger
                    }
                    account_name = withdrawalBean.alipay_name
                    account_number = withdrawalBean.alipay_number
                }
                2 -> {
                    if (withdrawalBean.card_name.isEmpty() || withdrawalBean.card_number.isEmpty()) {
                        ToastUtils.showShort("请添加银行卡")
                        return@clickWithTrigger
                    }
                    account_name = withdrawalBean.card_name
                    account_number = withdrawalBean.card_number
                }
            }

            // The amount is read and trimmed again here, and every argument is sent as a string.
            getMPresenter().withdrawal(
                pay_type.toString(),
                account_name,
                account_number,
                findViewById<EditText>(R.id.et_money).text.toString().trim(),
            cate.toString()
            )

        }
    }

    /**
     * Only the two row taps set this, to 1 or 2. The same number picks the icon state and is sent
     * as the withdrawal type.
     */
    var pay_type = 1

    /**
     * The parameter hides the field of the same name. The chosen row's icon gets com_iocn_dh_14_s
     * and the other gets com_iocn_dh_14. Any other value leaves both icons unchanged.
     */
    fun set_pay_type(pay_type: Int) {
        when (pay_type) {
            1 -> {
                findViewById<ImageView>(R.id.iv_alpay).setImageResource(R.mipmap.com_iocn_dh_14_s)
                findViewById<ImageView>(R.id.iv_weixin).setImageResource(R.mipmap.com_iocn_dh_14)
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_alpay).setImageResource(R.mipmap.com_iocn_dh_14)
                findViewById<ImageView>(R.id.iv_weixin).setImageResource(R.mipmap.com_iocn_dh_14_s)
            }
        }

    }

    /**
     * Filled at submit time from withdrawalBean for the chosen type and then passed to the
     * presenter.
     */
    var account_name = ""
    var account_number = ""
    var cate = 1

    /**
     * Storing the bean turns on the tap handlers. The account views are written only when a number
     * is non-empty, so a reload with an empty number keeps the earlier text.
     */
    override fun onget_withdrawalSuccess(bean: WithdrawalBean) {
        withdrawalBean = bean
        var money: EditText = findViewById(R.id.et_money)
        money.setHint("可提现金额¥" + bean.money)
        var withdrawal_text: TextView = findViewById(R.id.tv_withdrawal_text)
        withdrawal_text.setText(bean.withdrawal_text)
        if (bean.alipay_number.length > 0) {
            var alipay_number: TextView = findViewById(R.id.tv_alipay_number)
            alipay_number.setText(bean.alipay_number)
        }

        if (bean.card_number.length > 0) {
            var card_number: TextView = findViewById(R.id.tv_card_number)
            card_number.setText(bean.card_number)
        }
    }

    /**
     * The info text is not used. setResult comes before finish so the caller gets RESULT_OK.
     */
    override fun onwithdrawalSuccess(info: String) {
        setResult(RESULT_OK)
        finish()
        startActivity(Intent(getMContext(), SuccessWActivity::class.java))
    }
    override fun getContext(): Context {
        return getMContext()
    }

    /**
     * Used for failures of both requests, and it only calls hideDialog.
     */
    override fun onError() {
        hideDialog()
    }

    override fun onEmpty() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only after request 101 returns RESULT_OK, so backing out of AddActivity keeps
        // the current data.
        if (requestCode==101&&resultCode== RESULT_OK)
        {
            getData()
        }
    }
}
