/*
 * Builds one classify page from two part-list requests, one of TYPE_CLASSS_GETUI and one of
 * TYPE_HOT_SINGER, both with the arguments 0, 0, -1, 1. zip waits for both and pairs their n-th
 * emissions. The first list becomes the page's part entities and the second its tag entities. An
 * error from either request fails the whole stream.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ClassifyPage;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

public class GetClassifyPageData extends UseCase<ClassifyPage, Void> {
    @Override
    Observable<ClassifyPage> buildUseCaseObservable(Void unused) {
        return Observable.zip(
                DataRepository.getInstance().getPartList(GetPartListData.TYPE_CLASSS_GETUI, 0, 0, -1, 1),
                DataRepository.getInstance().getPartList(GetPartListData.TYPE_HOT_SINGER, 0, 0, -1, 1),
                new BiFunction<DataEntity<PartEntity>, DataEntity<PartEntity>, ClassifyPage>() {
                    @Override
                    public ClassifyPage apply(DataEntity<PartEntity> partList,
                                              DataEntity<PartEntity> tagList)
                            throws Exception {
                        ClassifyPage page = new ClassifyPage();
                        page.setPartEntities(partList.getList());
                        page.setTagEntities(tagList.getList());
                        return page;
                    }
                });
    }
}
