/*
 * Holds a javascript: URL that, once loaded in a web view, defines window.uboxClient so the page
 * can ask the native side for a token or a refreshed one.
 */
package app.http

/**
 * clientGetToken stores the page's callback under a random id and posts the code, message and id
 * as JSON through window.ucloud.postMessage. The native side must then call handelGetToken with
 * the same id. That call always stores expire, but it stores the token and runs the callback only
 * for a matching id, and it removes the entry so each callback runs at most once.
 */
object WebJsBridge{
    /**
     *  定义一些函数供H5调用 格式为 window.uboxClient.xxxx=function(){}
     *  目前有两个函数  window.uboxClient.getToken() window.uboxClient.refreshToken() 获取token 刷新token
     *  格式说明   token值 ：window.uboxClient.token
     *           获取token值时使用：  window.uboxClient.getToken(function(){})
     *           刷新token值时使用：  window.uboxClient.refreshToken(function(){})
     */
    val script =
        "javascript:" +
                "window.uboxClient={" +
                "data:[]," +
                "token:'token-device-token'," +
                "expire:'token-expire'," +
                "getUuid(){var s=[];var hexDigits='0123456789abcdefghijklmnopqrstuvwxyz';" +
                "for(var i=0;i<36;i++){" +
                "s[i]=hexDigits.substr(Math.floor(Math.random()*(hexDigits.length-1)),1)" +
                "}s[14]='4';" +
                "s[19]=hexDigits.substr((s[19]&0x3)|0x8,1);" +
                "s[8]=s[13]=s[18]=s[23]='-';" +
                "var uuid=s.join('');" +
                "return uuid}," +
                "clientGetToken(code,message,callback){const that=this;let uuid=that.getUuid();" +
                "that.data.push({uuid:uuid,call:callback});" +
                "window.ucloud.postMessage(JSON.stringify({code:code,msg:message,data:{uuid:uuid}}))}," +
                "handelGetToken(uuid,token,expire){" +
                "const that=this;" +
                "that.expire=expire;" +
                "for(let i=0;i<that.data.length;i++){" +
                "const item=that.data[i];if(item.uuid==uuid){" +
                "that.token=token;" +
                "item.call(token);" +
                "that.data.splice(i,1);" +//删除数组待调用数据 容错
                "break}}}," +
                "getToken(callback){const that=this;" +
                "that.clientGetToken(90000,'获取token',callback)}," +
                "refreshToken(callback){const that=this;" +
                "that.clientGetToken(90001,'刷新token',callback)}" +
                "};"
}
