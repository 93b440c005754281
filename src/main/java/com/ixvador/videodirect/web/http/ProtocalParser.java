/*
 * Converts JSON response text into bean objects with Gson, either into a plain class or into a
 * PublicEntity whose data field is typed.
 */
package com.ixvador.videodirect.web.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvador.videodirect.bean.PublicEntity;
import com.ixvador.videodirect.logger.L;

import java.lang.reflect.Type;

public class ProtocalParser {
	static String TAG = "ProtocalParser";

	/**
	 * 基础返回包的解析。
	 * 
	 * @param responseData
	 *            数据包。
	 * @param respdata
	 *            构造数据包的结构。
	 * @return 返回构造解析结构。
	 * @throws Exception
	 *             JSON包转换失败可能有引出异常。
	 */
	public static Object ParsebaseResponseData(String responseData, Object respdata) throws Exception {
		// The passed object only supplies the target class; its contents are ignored, and a new
		// instance is returned.
		Class cls = respdata.getClass();
		Gson gson = new Gson();
		respdata = gson.fromJson(responseData, cls);
		return respdata;
	}

    /**
     * 返回包的统一解析处理
     * @param json 返回的json字符串
     * @param cls 根据传递的Class解析
     * @return json解析备份的实体类PublicEntity
     */
    public static <E> PublicEntity<E> toRespEntity(String json, Class<E> cls) {
        // E is a type variable, so the TypeToken cannot carry the real class, and Gson fills data
        // with generic maps or lists.
        L.d(cls.getSimpleName());
        Gson gson = new Gson();
        Type type = new TypeToken<PublicEntity<E>>() {
        }.getType();
        PublicEntity<E> entity = gson.fromJson(json, type);
        //获取entity中的data对象
        String dataJsonStr = gson.toJson(entity.getData());
        //获取E的实体类
        E dataEntity = gson.fromJson(dataJsonStr, cls);
        entity.setData(dataEntity);
        return entity;
    }
}
