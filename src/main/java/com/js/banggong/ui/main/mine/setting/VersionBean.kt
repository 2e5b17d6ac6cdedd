/*
 * Gson target for the version-check reply: status fields, plus a nested data object that
 * SettingActivity reads for the version, download URL and string enforce flag.
 */
package com.js.banggong.ui.main.mine.setting

class VersionBean {
    var code //状态
            = 0
    var msg //数据返回消息
            : String = ""
    var time //服务器时间
            : String = ""
    var data: DataDTO? = null

    class DataDTO {
        var newversion //新版本号
                : String = ""
        var packagesize //包大小
                : String = ""
        var content //提示内容
                : String = ""
        var downloadurl //下载地址
                : String = ""
        var enforce //是否强制更新
                : String = ""
    }
}
