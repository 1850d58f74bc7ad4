/*
 * Groups the lists returned by a keyword search into six typed fields, each set and read as a
 * whole list with no filtering or merging. In two of the three pairs, a hit list and its
 * recommended counterpart share an element type. office and officeRecommend both hold
 * OfficeRecommend, and appointDynamic and recommendAppointDynamic both hold
 * RecommendAppointDynamic. In the third pair, crowd holds CrowdShift but crowdRecommend holds
 * CrowdRecommend.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

/****
 * 关键字搜索返回
 */
public class SearchListResult {


    /***
     *     "office":  办公租车数组,
     "appointDynamic": 包车动态数组,
     "crowd":  定点包车数组,
     "officeRecommend": 办公租车热租线路数组,
     "recommendAppointDynamic":  包车动态推荐配置数组,
     "crowdRecommend": 定点包车推荐配置数组
     */
    private List<OfficeRecommend> office;
    private List<RecommendAppointDynamic> appointDynamic;
    private List<CrowdShift> crowd;
    private List<OfficeRecommend> officeRecommend;
    private List<RecommendAppointDynamic>recommendAppointDynamic;
    private List<CrowdRecommend> crowdRecommend;
    /**
     * Each setter stores the given list reference and each getter returns it unchanged; a list
     * that was never set reads as null, not empty.
     */
    public void setOffice(List<OfficeRecommend> office){
        this.office = office;
    }
    public List<OfficeRecommend> getOffice(){
        return this.office;
    }
    public void setAppointDynamic(List<RecommendAppointDynamic> appointDynamic){
        this.appointDynamic = appointDynamic;
    }
    public List<RecommendAppointDynamic> getAppointDynamic(){
        return this.appointDynamic;
    }
    public void setCrowd(List<CrowdShift> crowd){
        this.crowd = crowd;
    }
    public List<CrowdShift> getCrowd(){
        return this.crowd;
    }
    public void setOfficeRecommend(List<OfficeRecommend> officeRecommend){
        this.officeRecommend = officeRecommend;
    }
    public List<OfficeRecommend> getOfficeRecommend(){
        return this.officeRecommend;
    }
    public void setRecommendAppointDynamic(List<RecommendAppointDynamic> recommendAppointDynamic){
        this.recommendAppointDynamic = recommendAppointDynamic;
    }
    public List<RecommendAppointDynamic> getRecommendAppointDynamic(){
        return this.recommendAppointDynamic;
    }
    public void setCrowdRecommend(List<CrowdRecommend> crowdRecommend){
        this.crowdRecommend = crowdRecommend;
    }
    public List<CrowdRecommend> getCrowdRecommend(){
        return this.crowdRecommend;
    }

}
