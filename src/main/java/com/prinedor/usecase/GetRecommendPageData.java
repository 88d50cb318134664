/*
 * Assembles the home recommendation page from six repository requests combined with zip: banners,
 * the day recommendation, constellation data, a rank part list, logo information and a
 * recommendation list. The combiner copies each result into one new RecommendPage, so the page
 * emits only once all six have produced a value.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.AdvertisementEntity;
import com.prinedor.data.entity.BannerEntity;
import com.prinedor.data.entity.ConstellationDataEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.RecommendEntity;
import com.prinedor.data.entity.RecommendPage;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function6;

public class GetRecommendPageData extends UseCase<RecommendPage, Void> {
    @Override
    Observable<RecommendPage> buildObservable(Void aVoid) {
        // zip waits for all six sources, and any one error fails the page. The part list uses
        // GetPartListData's argument order: type 2 (TYPE_RANK), pid 0, start 0, 20 records,
        // picType 1. It is requested directly, so these rank parts carry no attached rings.
        return Observable.zip(DataRepository.getInstance().getRecommend(), DataRepository.getInstance().getDayRecommendData(), DataRepository.getInstance().getConstellationListData(), DataRepository.getInstance().getPartList(GetPartListData.TYPE_RANK, 0, 0, 20, 1), DataRepository.getInstance().getlogoinfo(6), DataRepository.getInstance().getRecommendData(25), new Function6<DataEntity<BannerEntity>, DayRecommendDataEntity, DataEntity<ConstellationDataEntity>, DataEntity<PartEntity>, AdvertisementEntity, DataEntity<RecommendEntity>, RecommendPage>() {
            @Override
            public RecommendPage apply(DataEntity<BannerEntity> homeRecommendDataEntity, DayRecommendDataEntity dayRecommendDataEntity, DataEntity<ConstellationDataEntity> constellationDataEntityDataEntity, DataEntity<PartEntity> ranklist, AdvertisementEntity logoEntity, DataEntity<RecommendEntity> recommendEntityDataEntity) throws Exception {
                RecommendPage recommendPage = new RecommendPage();

                // For the rank parts, banners and top recommends only the list inside each
                // DataEntity is kept, while the constellation data is stored as the whole
                // DataEntity.
                recommendPage.setClassInfos(ranklist.getList());
                recommendPage.setBannerlist(homeRecommendDataEntity.getList());
                recommendPage.setRecommendDay(dayRecommendDataEntity);
                recommendPage.setConstellationList(constellationDataEntityDataEntity);
                // The AdvertisementEntity from getlogoinfo(6) is stored whole as the page entity.
                recommendPage.setEntity(logoEntity);
                // Top recommends come from getRecommendData(25), the method GetRecommendData
                // wraps, called here with 25 rather than its SEARCH_HOT_RECOMMEND value of 2.
                recommendPage.setTopRecommends(recommendEntityDataEntity.getList());
                return recommendPage;
            }
        });
    }
}
