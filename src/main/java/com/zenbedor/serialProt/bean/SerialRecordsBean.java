package com.zenbedor.serialProt.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SerialRecordsBean {
    @Id(autoincrement = true)
    private Long id;
    private String content;
    private String title;
    private Integer databits;
    private Integer paritys;
    private Integer stopbits;
    private Integer flowcons;


    public SerialRecordsBean(Long id, String content, String title, Integer databits, Integer paritys, Integer stopbits, Integer flowcons) {
        this.id = id;
        this.content = content;
        this.title = title;
        this.databits = databits;
        this.paritys = paritys;
        this.stopbits = stopbits;
        this.flowcons = flowcons;
    }

    @Generated(hash = 869769674)
    public SerialRecordsBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getDatabits() {
        return this.databits;
    }

    public void setDatabits(Integer databits) {
        this.databits = databits;
    }

    public Integer getParitys() {
        return this.paritys;
    }

    public void setParitys(Integer paritys) {
        this.paritys = paritys;
    }

    public Integer getStopbits() {
        return this.stopbits;
    }

    public void setStopbits(Integer stopbits) {
        this.stopbits = stopbits;
    }

    public Integer getFlowcons() {
        return this.flowcons;
    }

    public void setFlowcons(Integer flowcons) {
        this.flowcons = flowcons;
    }
}
