/*
 * Resolves a chain of kinship terms into one relation name using a table read from an asset file.
 * loadRelations must run first to fill relationList; queryRelation then runs resolveRelation on a
 * background coroutine and posts the answer to the view on the main thread. Only the latest job is
 * kept.
 */
package com.norberia.calculators.presenter

import com.norberia.calculators.mvp.BaseCalculatorPresenter
import com.norberia.calculators.bean.Relative
import com.norberia.calculators.utils.RelativeUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RelativePresenter : BaseCalculatorPresenter() {

    /**
     * Keeps the raw asset text after loadRelations.
     */
    private var json = ""
    private var job: Job? = null
    /**
     * Read from the background coroutine; while it is empty every query resolves to "".
     */
    private val relationList = ArrayList<Relative.ResultBean.RelationBean>()

    override fun queryRelation(text: String) {
        // A query still running for an earlier chain is dropped, so its answer can't arrive last.
        cancelQuery()
        job = CoroutineScope(Dispatchers.Default).launch {
            val result = resolveRelation(text)
            // If the view reference or its target is null by then, the result is dropped.
            withContext(Dispatchers.Main) { viewRef()?.get()?.showResult(result) }
        }
    }

    // Starts from the term at positions 1..3 and follows the chain two characters at a time.
    override fun resolveRelation(str: String): String {
        // After every 的 is removed the text needs at least three characters, or substring throws;
        // the first character is never read.
        val text = str.replace("的", "")
        var id = 0

        // The start entry is the first whose name equals characters 1..2; with none, the method
        // returns "".
        while (id < relationList.size) {
            if (relationList[id].name != text.substring(1, 3)) {
                id++
                continue
            }
            var relationText: String = text.substring(1, 3)
            // A trailing single character is no whole step and is left out.
            for (j in 3 until text.length - 1 step 2) {
                val segment = text.substring(j, j + 2)

                // A segment matching none of these terms leaves relationText as it was.
                if(segment == "爸爸") {
                   relationText = relationList[id].father
                }
                if(segment == "妈妈") {
                    relationText = relationList[id].mother
                }
                if(segment == "哥哥") {
                    relationText = relationList[id].bro1
                }
                if(segment == "弟弟") {
                    relationText = relationList[id].bro2
                }
                if(segment == "姐姐") {
                    relationText = relationList[id].sis1
                }
                if(segment == "妹妹") {
                    relationText = relationList[id].sis2
                }
                if(segment == "丈夫") {
                    relationText = relationList[id].husband
                }
                if(segment == "妻子") {
                    relationText = relationList[id].wife
                }
                if(segment == "儿子") {
                    relationText = relationList[id].son
                }
                if(segment == "女儿") {
                    relationText = relationList[id].daughter
                }

                // Moves id to the last entry named relationText so the next step reads its fields;
                // with no match id stays put.
                relationList.forEachIndexed { index, relationBean ->
                    if(relationBean.name == relationText) {
                        id = index
                    }
                }

            }
            return relationText
        }

        return ""
    }

    override fun cancelQuery() {
        job?.run {
            if (!this.isCompleted) {
                this.cancel()
            }
        }
    }

    override fun loadRelations() {
        json = RelativeUtil
                .readFileFromAssets("relative.json", viewRef()!!.get()!!.context)
        val relative = RelativeUtil.getObject(json, Relative::class.java)
        // Each call appends, so a second call duplicates every entry.
        relative.result.relation.forEach {
            relationList.add(Relative.ResultBean
                    .RelationBean(
                            it.name,
                            it.father,
                            it.mother,
                            it.bro1,
                            it.bro2,
                            it.sis1,
                            it.sis2,
                            it.husband,
                            it.wife,
                            it.son,
                            it.daughter
                    ))
        }
    }

}
