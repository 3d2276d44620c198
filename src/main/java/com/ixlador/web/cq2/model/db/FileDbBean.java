/*
 * Describes one stored file record as a DBFlow model and offers insert, update, delete and lookup
 * helpers for its table. The helpers are instance methods, and a lazily created shared instance
 * can be used to reach them. They work on the table through SQLite query builders and the
 * FileDbBean_Table columns, not on the calling instance's own fields. Insert copies selected
 * fields from a passed bean into a fresh one, stamps the creation time and derives the file type
 * from the name before saving.
 */
package com.ixlador.web.cq2.model.db;

import boby.com.common.utils.FileUtils;
import boby.com.common.utils.TimeUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.ixlador.web.cq2.db.MyDBFlowUtil;

public class FileDbBean extends BaseModel {

    private static FileDbBean mInstance;
    /**
     * Creates one shared instance on first use under the class lock, so concurrent first calls get
     * the same object; the constructor is public, so other instances can still be made.
     */
    public static FileDbBean getInstance() {
        synchronized (FileDbBean.class){
            if (mInstance == null){
                mInstance = new FileDbBean();
            }
            return mInstance;
        }
    }

    public FileDbBean(){
    }

    /**
     * Row key: the table adapter treats it as auto-incremented and writes the generated value back
     * here after an insert.
     */
    private long id;

    private String web_url;

    private String path_url;

    private String name;

    private int bytes;

    private int is_cloud;

    private String file_size;

    private String create_time;

    private String file_type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getPath_url() {
        return path_url;
    }

    public void setPath_url(String path_url) {
        this.path_url = path_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBytes() {
        return bytes;
    }

    public void setBytes(int bytes) {
        this.bytes = bytes;
    }

    public int getIs_cloud() {
        return is_cloud;
    }

    public void setIs_cloud(int is_cloud) {
        this.is_cloud = is_cloud;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }


    /**
     * 新增
     * @param chatterConfigBean
     */
    public void insertFileDbBean(FileDbBean chatterConfigBean){

        // A new bean is built rather than saving the argument, so only path, web URL, name and
        // cloud flag are carried over. bytes and file_size keep their defaults, and id stays 0, so
        // the save inserts a new row.
        FileDbBean fileDbBean = new FileDbBean();
        fileDbBean.setPath_url(chatterConfigBean.getPath_url());
        fileDbBean.setCreate_time(TimeUtils.GetTime());
        fileDbBean.setWeb_url(chatterConfigBean.getWeb_url());
        fileDbBean.setName(chatterConfigBean.getName());
        fileDbBean.setIs_cloud(chatterConfigBean.getIs_cloud());
        // The type is taken from the name using "." as the separator; the exact result depends on
        // FileUtils.getFileType.
        String fileType = FileUtils.getFileType(chatterConfigBean.getName(), ".");
        fileDbBean.setFile_type(fileType);
        // With id 0, exists() is false, so the autoincrement saver inserts and then sets the
        // generated id on fileDbBean.
        fileDbBean.save();
        MyDBFlowUtil.savaBaseData(fileDbBean, FileDbBean.class);
    }


    /**
     * 更新
     * @param queryFileId
     * @param fileString
     */
    public void updateFileDbBean(long queryFileId, String fileString,String path_url){
        // Changes only the path_url column of the row with the given id; if no row has that id,
        // nothing changes.
        SQLite.update(FileDbBean.class)
                .set(FileDbBean_Table.path_url.is(path_url))
                .where(FileDbBean_Table.id.is(queryFileId)).execute();
    }

    /**
     * 删除
     * @param path_url
     */
    public void deleteFileDbBean(String path_url){
        // Matches by path rather than id, so every row that shares this path_url is removed.
        SQLite.delete()
                .from(FileDbBean.class)
                .where(FileDbBean_Table.path_url.is(path_url)).execute();
    }

    /**
     * 查询
     * @param queryPreType
     */
    public FileDbBean checkFileDbBean(long queryPreType){
        // querySingle returns the first row with this id, or null when there is none.
        FileDbBean fileDbBean = SQLite.select().from(FileDbBean.class).where(FileDbBean_Table.id.is(queryPreType)).querySingle();
        if (fileDbBean != null){
            return fileDbBean;
        }
        return null;

    }

}
